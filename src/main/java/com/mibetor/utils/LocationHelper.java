/*
 * Wraps a Baidu LocationClient. startLocation registers a listener, applies one fixed set of
 * options and starts the client; stopLocation stops the client and drops it. requestLocation asks
 * the client for a fix and does nothing once the client has been dropped.
 */
package com.mibetor.utils;

import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mibetor.baidumapapi.LocationListener;

public final class LocationHelper {
	private Context context;
	private LocationClient locationClient;
	private LocationClientOption clientOption;
	private LocationManager locationManager = null;

	public LocationHelper(Context context) {
		this.context = context;
		locationClient = new LocationClient(this.context);

		clientOption = new LocationClientOption();

		locationManager = ((LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE));
	}

	public final void requestLocation() {
		if (this.locationClient != null) {
			this.locationClient.requestLocation();
		}
	}

	/**
	 * Only code 63 shows a toast; any other code is ignored.
	 */
	public final void handleErrorCode(int errorCode) {
		switch (errorCode) {
		case 63:
			Toast.makeText(this.context, "网络异常，请检查网络设置。", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public final void startLocation(LocationListener listener) {
		// stopLocation drops the client, so a start after it takes a new one
		if (this.locationClient == null)
			this.locationClient = new LocationClient(this.context);
		// Options are set on the one shared option object on every start and applied before start,
		// so each session gets the same settings.
		this.locationClient.registerLocationListener(listener);

		this.clientOption.setAddrType("all");

		this.clientOption.setProdName("定位我当前的位置");

		this.clientOption.setOpenGps(false);

		this.clientOption.setPoiDistance(60000.0F);

		this.clientOption.disableCache(true);

		this.clientOption.setCoorType("bd09ll");

		this.clientOption.setPriority(1);

		this.locationClient.setLocOption(this.clientOption);
		if (this.locationClient != null)
			this.locationClient.start();
	}

	public final void stopLocation() {
		// A client that exists but was never started is kept, not dropped.
		if ((this.locationClient == null) || (!this.locationClient.isStarted()))
			return;
		this.locationClient.stop();
		this.locationClient = null;
	}
}
