/*
 * Finishes the main view when the attached button is clicked, just as the close button listener
 * does.
 */
package com.norrenor.android;

import android.view.View;

final class ExitButtonListener implements View.OnClickListener {
	final NfcMainView view;

	ExitButtonListener(NfcMainView mainView) {
		view = mainView;
	}

	public final void onClick(View v) {
		view.finish();
	}
}
