/*
 * Key listener for the main view that never handles a key: returning false passes every event on
 * to the default handling.
 */
package com.norrenor.android;

import android.view.KeyEvent;
import android.view.View;

final class IgnoreKeyListener implements View.OnKeyListener {
	final NfcMainView activity;

	IgnoreKeyListener(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
