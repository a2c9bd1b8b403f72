/*
 * Response callback for VersionReport.report that keeps the report it belongs to and passes finish
 * and failure events straight to the base listener.
 */
package com.mibetor.record;

import com.ab.http.AbHttpResponseListener;

final class VersionReportListener extends AbHttpResponseListener{
	final VersionReport report;
	
	VersionReportListener(final VersionReport report){
		this.report = report;
	}
   
	public final void onFinish() {
		super.onFinish();
	}

	public final void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
	}
}
