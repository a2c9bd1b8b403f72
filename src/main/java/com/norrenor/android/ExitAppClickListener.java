/*
 * Button handler for the server-error dialog in MainMessageHandler; it ends the whole process with
 * System.exit(0) instead of finishing one activity.
 */
package com.norrenor.android;

import android.content.DialogInterface;

final class ExitAppClickListener implements DialogInterface.OnClickListener {
	final MainMessageHandler handler;

	ExitAppClickListener(MainMessageHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
