// Stand-in for the location SDK (a device service), which can't be had here (README, "Stand-ins").
package com.baidu.location;

/**
 * Stand-in for the location SDK's result (a device service; the SDK is not served by any
 * registry): LocationClient fills it from Android's own location service.
 */
public class BDLocation {
	/** A fix from GPS. */
	public static final int TypeGpsLocation = 61;
	/** No fix could be had. */
	public static final int TypeNetWorkException = 63;
	/** A fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(int locType, double latitude, double longitude, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
