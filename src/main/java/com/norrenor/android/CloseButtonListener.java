/*
 * Finishes the main view when the attached view is clicked, closing that screen.
 */
package com.norrenor.android;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
	final NfcMainView view;

	CloseButtonListener(NfcMainView mainView) {
		view = mainView;
	}

	public final void onClick(View v) {
		view.finish();
	}
}
