package com.norrenor.android;

import com.mibetor.log.NativeVerifyLog;

import java.util.HashMap;

/**
 * Runnable that reports the given parameter map through a new NativeVerifyLog, passing the
 * application context rather than the view itself.
 */
final class ReportLogRunnable implements Runnable {
	final NfcMainView view;
	private final HashMap params;

	ReportLogRunnable(NfcMainView mainView, HashMap params) {
		view = mainView;
		this.params = params;
	}

	public final void run() {
		NativeVerifyLog logger = new NativeVerifyLog();
		logger.report(view.getApplicationContext(), params);
	}
}
