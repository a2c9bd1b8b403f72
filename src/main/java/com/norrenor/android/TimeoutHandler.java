package com.norrenor.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
	final WebViewActivity activity;

	TimeoutHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Set for every message, before its code is checked.
		activity.tagDetected = true;
		switch (message.what) {
		case 10001:
			// The windows of a destroyed activity are gone: dismissing or showing a dialog there
			// fails, so the timeout is only answered while the activity is alive.
			if (activity != null
					&& !activity.destroyed) {
				activity.progressDialog.dismiss();
				activity.webView.stopLoading();
				Dialog dialog = new AlertDialog.Builder(
						activity)
						.setOnKeyListener(
								activity.keyListener)
						.setMessage(
								"当前验证已超时,请重试。")
						.setPositiveButton(
								"确定",
								new TimeoutDialogClickListener(
										TimeoutHandler.this))
						.create();
				// Outside touches are ignored; only the button, which finishes the activity, or
				// Back closes it.
				dialog
						.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}
}
