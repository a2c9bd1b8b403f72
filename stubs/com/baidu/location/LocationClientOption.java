// Stand-in for the location SDK (a device service), which can't be had here (README, "Stand-ins").
package com.baidu.location;

/**
 * Stand-in for the location SDK's options (a device service; the SDK is not served by any
 * registry). LocationClient reads openGps and addrType; the others are kept as given.
 */
public class LocationClientOption {
	String addrType;
	String prodName;
	boolean openGps;
	float poiDistance;
	boolean cacheDisabled;
	String coorType;
	int priority;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
