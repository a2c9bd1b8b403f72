/*
 * Closes the web view screen when Back is pressed while a dialog has focus, stopping any page load
 * before the activity finishes.
 */
package com.norrenor.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final WebViewActivity activity;

	BackKeyListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// A repeat count of zero means only the first press acts, not the auto-repeats of a held
		// key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			activity.webView.stopLoading();
			activity.finish();
			return true;
		} else {
			return false;
		}
	}
}
