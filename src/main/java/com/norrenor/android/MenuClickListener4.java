package com.norrenor.android;

import android.view.View;

final class MenuClickListener4 implements View.OnClickListener {
	final NfcMainView activity;

	MenuClickListener4(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Shows the about dialog; its button closes it.
		activity.infoDialog.show();
	}
}
