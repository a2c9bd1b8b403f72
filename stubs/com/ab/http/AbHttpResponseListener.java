// Stand-in for the outside HTTP helper library, which can't be had here (README, "Stand-ins").
package com.ab.http;

import android.util.Log;

/**
 * Stand-in for the response callback of the outside HTTP helper library (not served by any
 * registry). AbHttpUtil calls onFailure on an error status or exception, then onFinish.
 */
public abstract class AbHttpResponseListener {
	public void onFinish() {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
		Log.w("AbHttp", "post failed: " + statusCode + " " + content, error);
	}
}
