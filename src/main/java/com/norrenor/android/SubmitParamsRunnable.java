/*
 * Runnable that reports the given parameter map through a new RandomTimingLog with the application
 * context; each run creates its own logger.
 */
package com.norrenor.android;

import com.mibetor.log.RandomTimingLog;

import java.util.HashMap;

final class SubmitParamsRunnable implements Runnable {
	final NfcMainView view;
	private final HashMap params;

	SubmitParamsRunnable(NfcMainView mainView, HashMap params) {
		view = mainView;
		this.params = params;
	}

	public final void run() {
		RandomTimingLog logger = new RandomTimingLog();
		logger.report(view.getApplicationContext(), params);
	}
}
