/*
 * Turns a tap on the user's own location marker into the activity's popup at the current fix,
 * styled with the popup background and size-15 text.
 */
package com.mibetor.baidumapapi;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.norrenor.android.R;

public final class LocationTapOverlay extends MyLocationOverlay{
	final LocationAndPOIActivity activity;
	  public LocationTapOverlay(LocationAndPOIActivity activity, MapView mapView) {
	        super(mapView);
	        this.activity = activity;
	  }
	  
	  
@Override
protected final boolean dispatchTap() {
	activity.myLocationButton.setText("");
	// Degrees from locationData are scaled by one million and truncated to the integer
	// microdegrees GeoPoint takes, e.g. 30.5 becomes 30500000.
	activity.popupOverlay.showPopup(activity.myLocationButton, new GeoPoint((int)(activity.locationData.latitude* 1E6),(int) (activity.locationData.longitude * 1E6)), 9);
	activity.popupTextView.setBackgroundResource(R.drawable.popup);
	activity.popupTextView.setTextSize(15.0F);
	return true;
}

	
}
