/*
 * Cancels the progress dialog and shows a download-complete prompt. Its confirm button installs
 * the package and finishes the main view, and its cancel button only closes the prompt.
 */
package com.norrenor.android;

import android.app.AlertDialog;

final class UpdateReadyRunnable implements Runnable {
	final NfcMainView view;

	UpdateReadyRunnable(NfcMainView mainView) {
		view = mainView;
	}

	public final void run() {
		view.progressDialog.cancel();
		AlertDialog.Builder builder = new AlertDialog.Builder(view);
		AlertDialog alert = builder.setTitle("下载完成").setMessage("是否安装新的应用")
				.setPositiveButton("确定", new InstallConfirmListener(this))
				.setNegativeButton("取消", new CancelInstallListener(this))
				.create();
		// A tap outside the prompt does not close it.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
