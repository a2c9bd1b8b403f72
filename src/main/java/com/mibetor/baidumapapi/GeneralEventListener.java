/*
 * Handles the Baidu map SDK's general callbacks: network codes 2 and 3 each pop a centred toast,
 * and the permission code sets the application-wide enabled flag, true only for zero.
 */
package com.mibetor.baidumapapi;

import android.view.Gravity;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

final class GeneralEventListener implements MKGeneralListener {

	@Override
    public final void onGetNetworkState(int iError) {
    	// Other network codes do nothing; both toasts use the application context, so no activity
    	// is needed to show them.
    	if (iError == 2) {
			Toast toast = Toast.makeText(MainApplication.getInstance().getApplicationContext(), 
    				"", 500);
			toast.setGravity(Gravity.CENTER, 0, 0);
    		toast.show();
		} else if (iError == 3) {
			Toast toast = Toast.makeText(MainApplication.getInstance().getApplicationContext(), 
    				"", 500);
			toast.setGravity(Gravity.CENTER, 0, 0);
    		toast.show();
		}
	}

	@Override
	public final void onGetPermissionState(int iError) {
		if (iError != 0) {
			MainApplication.getInstance().enabled = false;
		}
		else
			MainApplication.getInstance().enabled = true;
	}
};
