package com.norrenor.android;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	final NfcMainView activity;

	AboutClickListener(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Shows the about dialog; its button closes it.
		activity.infoDialog.show();
	}
}
