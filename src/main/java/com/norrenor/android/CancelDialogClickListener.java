/*
 * Cancels the dialog whose button was pressed, whichever button it was, so any cancel listener set
 * on that dialog runs.
 */
package com.norrenor.android;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final WebViewActivity activity;

	CancelDialogClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
