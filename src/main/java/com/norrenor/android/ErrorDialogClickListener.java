/*
 * Closes the web view activity, reached through the client that built the page-load error dialog,
 * when that dialog's button is pressed.
 */
package com.norrenor.android;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final PageLoadClient owner;

	ErrorDialogClickListener(PageLoadClient owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
