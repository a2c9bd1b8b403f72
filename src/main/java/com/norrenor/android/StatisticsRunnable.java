/*
 * When run, reports the given map through a new OneWayAuthLog with the application context.
 */
package com.norrenor.android;

import com.mibetor.log.OneWayAuthLog;

import java.util.HashMap;

final class StatisticsRunnable implements Runnable {
	final WebViewActivity activity;

	private final HashMap map;

	StatisticsRunnable(WebViewActivity activity, HashMap map) {
		this.activity = activity;
		this.map = map;
	}

	@Override
	public final void run() {
		OneWayAuthLog authLog = new OneWayAuthLog();
		// The application context means the report holds no reference to the activity itself.
		authLog.report(activity.getApplicationContext(), map);
	}
}
