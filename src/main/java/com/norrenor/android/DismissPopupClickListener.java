/*
 * Closes the main view's exitDialog when the attached view is clicked, whichever view that is.
 */
package com.norrenor.android;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
	final NfcMainView view;

	DismissPopupClickListener(NfcMainView mainView) {
		view = mainView;
	}

	public final void onClick(View v) {
		view.exitDialog.dismiss();
	}
}
