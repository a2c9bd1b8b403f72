/*
 * Runnable that reports the given parameter map through a new TagOperationLog, passing the
 * application context rather than the view.
 */
package com.norrenor.android;

import com.mibetor.log.TagOperationLog;

import java.util.HashMap;

final class UploadDataRunnable implements Runnable {
	final NfcMainView view;
	private final HashMap params;

	UploadDataRunnable(NfcMainView mainView, HashMap params) {
		view = mainView;
		this.params = params;
	}

	public final void run() {
		TagOperationLog logger = new TagOperationLog();
		logger.report(view.getApplicationContext(), params);
	}
}
