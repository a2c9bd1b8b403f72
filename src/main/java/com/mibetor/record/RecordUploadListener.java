/*
 * Response callback for RecordUpload.upload that keeps the record it reports on and passes finish
 * and failure events unchanged to the base listener.
 */
package com.mibetor.record;

import com.ab.http.AbHttpResponseListener;

final class RecordUploadListener extends AbHttpResponseListener {
	final RecordUpload upload;
	
	RecordUploadListener(final RecordUpload upload){
		this.upload = upload;
	}
   
	public final void onFinish() {
		super.onFinish();
	}

	public final void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
	}
}
