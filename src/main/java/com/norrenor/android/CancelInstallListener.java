/*
 * Negative button of the install prompt; it does nothing, so the dialog simply closes.
 */
package com.norrenor.android;

import android.content.DialogInterface;

final class CancelInstallListener implements DialogInterface.OnClickListener {
	final UpdateReadyRunnable parent;

	CancelInstallListener(UpdateReadyRunnable runnable) {
		parent = runnable;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
