/*
 * Dialog button handler that starts the update flow on the main view by passing the action string
 * "down".
 */
package com.norrenor.android;

import android.content.DialogInterface;

final class DownClickListener implements DialogInterface.OnClickListener {
	final NfcMainView view;

	DownClickListener(NfcMainView mainView) {
		view = mainView;
	}

	public final void onClick(DialogInterface dialog, int which) {
		view.startUpdateAction("down");
	}
}
