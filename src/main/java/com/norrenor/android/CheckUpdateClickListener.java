package com.norrenor.android;

import android.view.View;

final class CheckUpdateClickListener implements View.OnClickListener {
	final NfcMainView activity;

	CheckUpdateClickListener(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Not a quiet check: the progress dialog and the result are shown.
		activity.checkOnly = false;
		activity.checkVersion();
	}
}
