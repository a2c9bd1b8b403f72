/*
 * Shows POI search results as tappable markers; a tap stores the POI's address as the activity's
 * keyword, writes its details onto the popup button and opens the popup at the POI's point.
 */
package com.mibetor.baidumapapi;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.map.Projection;

final class PoiTapOverlay extends PoiOverlay{

	MKSearch search;
	
	  private Context context = null;
	  
	  private View view = null;
	  
	  private Projection projection = null;

	final PoiSearchListener listener;
	
	public PoiTapOverlay(PoiSearchListener listener, Activity activity, MapView mapView, MKSearch mkSearch) {
		super(activity, mapView);
		this.listener = listener;
		this.search = mkSearch;
	}
	
	@Override
	protected final boolean onTap(int i) {
		
	    MKPoiInfo info = getPoi(i);
	    
		// Only POIs flagged with catering details start a detail search by uid; its result arrives
		// through whatever listener the MKSearch was set up with.
		if(info.hasCaterDetails){
			search.poiDetailSearch(info.uid);
		}
		listener.activity.keyword = info.address;
		
		listener.activity.myLocationButton.setText(info.name+""+info.phoneNum+""+info.city+info.address);
		listener.activity.popupOverlay.showPopup(listener.activity.myLocationButton, info.pt, 9);
		return true;
	}	
}
