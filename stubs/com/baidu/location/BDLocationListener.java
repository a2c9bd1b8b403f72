// Stand-in for the location SDK (a device service), which can't be had here (README, "Stand-ins").
package com.baidu.location;

/**
 * Stand-in for the location SDK's callback (a device service; the SDK is not served by any
 * registry).
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
