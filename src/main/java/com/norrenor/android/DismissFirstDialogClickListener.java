/*
 * Closes the main view's info dialog when the view this listener is attached to is tapped.
 */
package com.norrenor.android;

import android.view.View;

final class DismissFirstDialogClickListener implements View.OnClickListener {
	final NfcMainView activity;

	DismissFirstDialogClickListener(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Uses dismiss rather than cancel, so no cancel listener on the dialog runs.
		activity.infoDialog.dismiss();
	}

}
