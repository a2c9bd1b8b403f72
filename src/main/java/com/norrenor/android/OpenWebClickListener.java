package com.norrenor.android;

import android.content.Intent;
import android.view.View;

/**
 * Opens FWSMWebActivity from the main view when the attached view is clicked, using an explicit
 * intent with no extras.
 */
final class OpenWebClickListener implements View.OnClickListener {
	final NfcMainView view;

	OpenWebClickListener(NfcMainView mainView) {
		view = mainView;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(view, FWSMWebActivity.class);
		view.startActivity(intent);
	}
}
