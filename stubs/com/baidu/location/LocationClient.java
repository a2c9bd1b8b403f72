// Stand-in for the location SDK (a device service), which can't be had here (README, "Stand-ins").
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client (a device service; the SDK is not served by any
 * registry). A started client answers requestLocation() on the main thread from Android's own
 * LocationManager (last known fix) and Geocoder (address line); with no fix, type 63.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		mainHandler.post(new Runnable() {
			public void run() {
				BDLocation location = locate();
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
				continue;
			}
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null && (best == null || fix.getTime() > best.getTime())) {
				best = fix;
			}
		}
		if (best == null) {
			return new BDLocation(BDLocation.TypeNetWorkException, 0, 0, null);
		}
		int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		String address = null;
		if ("all".equals(option.addrType)) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(
						best.getLatitude(), best.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					address = found.get(0).getAddressLine(0);
				}
			} catch (Exception e) {
				address = null;
			}
		}
		return new BDLocation(type, best.getLatitude(), best.getLongitude(), address);
	}
}
