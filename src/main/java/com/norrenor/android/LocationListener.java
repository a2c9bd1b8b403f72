/*
 * Receives location fixes and rounds latitude and longitude to six decimal places. If the fix
 * carries a non-empty address, that address and the coordinates are copied into the main view and
 * into both shared record objects. Without an address, an address already on the view is kept and
 * a null one becomes empty.
 */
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
		// Passed on before any field is read, so even fixes that carry an error code reach the
		// helper.
		view.locationHelper.handleErrorCode(location.getLocType());
		BigDecimal longitudeDecimal = new BigDecimal(location.getLongitude())
		.setScale(6, BigDecimal.ROUND_HALF_UP);
		double longitude = longitudeDecimal.doubleValue();
		BigDecimal latitudeDecimal = new BigDecimal(location.getLatitude())
		.setScale(6, BigDecimal.ROUND_HALF_UP);
		double latitude = latitudeDecimal.doubleValue();

		if (location.getAddrStr() != null && !location.getAddrStr().equals("")) {
			view.address = location.getAddrStr();
			// Built from the unrounded values, latitude first, joined by '*'.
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
