package com.norrenor.android;

import com.baidu.location.BDLocation;

import java.math.BigDecimal;

final class LocationListener extends com.mibetor.baidumapapi.LocationListener {
	final NfcMainView view;

	LocationListener(NfcMainView mainView) {
		super();
		view = mainView;
	}

	public final void onReceiveLocation(BDLocation location) {
		view.locationHelper.handleErrorCode(location.getLocType());
		String address = "Address : " + location.getAddrStr();
		String city = "getLocType : " + location.getLocType();
		String addr = "Coordinate : " + location.getLatitude() + "*"
				+ location.getLongitude();
		BigDecimal bigDecimal2 = new BigDecimal(location.getLongitude())
		.setScale(6, BigDecimal.ROUND_HALF_UP);
		double longitude = bigDecimal2.doubleValue();
		BigDecimal bigDecimal = new BigDecimal(location.getLatitude())
		.setScale(6, BigDecimal.ROUND_HALF_UP);
		double latitude = bigDecimal.doubleValue();

		if (location.getAddrStr() != null && !location.getAddrStr().equals("")) {
			view.address = location.getAddrStr();
			view.coordinates = new StringBuilder(String.valueOf(location.getLatitude())).append("*").append(location.getLongitude()).toString();
			NfcMainView.recordWriter.setLatitude(latitude);
			NfcMainView.recordWriter.setLongitude(longitude);
			NfcMainView.recordWriter.setAddress(location.getAddrStr());
			NfcMainView.recordWriter.setCoordinate(view.coordinates);
			NfcMainView.recordLogger.setLatitude(latitude);
			NfcMainView.recordLogger.setLongitude(longitude);
			NfcMainView.recordLogger.setAddress(location.getAddrStr());
			NfcMainView.recordLogger.setCoordinate(view.coordinates);
		} else if (view.address != null && !view.address.equals(""))  {
		} else {
			view.address = "";
		}

	}

	public final void onReceivePoi(BDLocation poiLocation) {
	}
}
