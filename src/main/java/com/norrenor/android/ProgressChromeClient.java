/*
 * Shows a progress dialog on the web screen while a page loads and hides it when progress reaches
 * 100.
 */
package com.norrenor.android;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final FWSMWebActivity activity;

	ProgressChromeClient(FWSMWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress != 100) {
			// The dialog is built once, on the first progress value below 100, and is reused for
			// later loads.
			if (activity.progressDialog == null) {
				activity.progressDialog = new ProgressDialog(
						activity);
				activity.progressDialog
						.setMessage("正在为您努力加载，请稍等");
				activity.progressDialog
						.setCanceledOnTouchOutside(false);
			}
			// The isShowing check stops the many progress updates during a load from calling show
			// again.
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
		}
		// page loaded finished,dismiss progress dialog.
		else {
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}
}
