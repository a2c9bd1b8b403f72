/*
 * Receives Baidu search results for the location-and-POI activity and acts only on POI list and
 * POI detail results; the other callbacks have empty bodies. A successful POI list replaces the
 * map's overlays with a fresh PoiTapOverlay plus the activity's location overlay, then pans to the
 * first located result. Detail results only toast success or failure.
 */
package com.mibetor.baidumapapi;

import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

public final class PoiSearchListener implements MKSearchListener {
	final LocationAndPOIActivity activity;
	
	public PoiSearchListener(LocationAndPOIActivity activity) {
	   this.activity = activity;	
	}
    
	
	@Override
	public final void onGetAddrResult(MKAddrInfo arg0, int arg1) {

	}

	@Override
	public final void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

	}

	@Override
	public final void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

	}

	/**
	 * Any nonzero iError counts as failure; type is not consulted.
	 */
	@Override
	public final void onGetPoiDetailSearchResult(int type, int iError) {
		if (iError != 0) {
			Toast.makeText(activity, "未能找到查询结果", Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(activity, "成功，查看详情页面", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public final void onGetPoiResult(MKPoiResult res, int type, int error) {
		// A nonzero error or a null result ends here with a toast and leaves the map untouched.
		if (error != 0 || res == null) {
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
			return;
		}
		// 将地图移动到第一个POI中心点
		if (res.getCurrentNumPois() > 0) {
			// 将poi结果显示到地图上
			PoiTapOverlay poiOverlay = new PoiTapOverlay(this, activity, activity.mapView, activity.search);
			// The overlay gets this listener so its tap handler can reach the activity through it.
			poiOverlay.setData(res.getAllPoi());
			// Clearing drops every overlay, the location overlay included, which is why that one
			// is added back after the POI overlay.
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(poiOverlay);
			activity.mapView.getOverlays().add(activity.locationOverlay);
			activity.mapView.refresh();
			// Pans to the first result that has a point; if none has one, the view stays where it
			// was.
			for(MKPoiInfo info : res.getAllPoi() ){
				if ( info.pt != null ){
					activity.mapView.getController().animateTo(info.pt);
					break;
				}
			}
		}
	}

	

	@Override
	public final void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

	}

	@Override
	public final void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

	}

	@Override
	public final void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

	}

	@Override
	public final void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

	}


}
