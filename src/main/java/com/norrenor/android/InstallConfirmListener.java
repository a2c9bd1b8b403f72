/*
 * Positive button of the download-complete prompt: it asks the main view to install the downloaded
 * package, then finishes the main view.
 */
package com.norrenor.android;

import android.content.DialogInterface;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
	final UpdateReadyRunnable parent;

	InstallConfirmListener(UpdateReadyRunnable runnable) {
		parent = runnable;
	}

	public final void onClick(DialogInterface dialog, int which) {
		parent.view.installApk();
		parent.view.finish();
	}
}
