/*
 * Makes Back step back through the web view's history while there is any; otherwise it returns
 * false so the default Back handling runs.
 */
package com.norrenor.android;

import android.view.KeyEvent;
import android.view.View;

final class WebBackKeyListener implements View.OnKeyListener {
	final FWSMWebActivity activity;

	WebBackKeyListener(FWSMWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on ACTION_DOWN means each press goes back once, not again on release.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& activity.webView.canGoBack()) {
			activity.webView.goBack();
			return true;
		}
		return false;
	}
}
