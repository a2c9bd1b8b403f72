/*
 * Dialog button handler that dismisses the dialog whose button was pressed and leaves the main
 * view untouched.
 */
package com.norrenor.android;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final NfcMainView view;

	DismissDialogClickListener(NfcMainView mainView) {
		view = mainView;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
