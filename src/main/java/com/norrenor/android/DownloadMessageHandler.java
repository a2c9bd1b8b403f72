/*
 * Routes messages on the main view's thread by msg.what: 1 shows an update action, 5 handles a
 * version response, and 6 reports download progress or failure.
 */
package com.norrenor.android;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

final class DownloadMessageHandler extends Handler {
	final NfcMainView activity;
	final int fixedType;
	
	DownloadMessageHandler(NfcMainView mainView) {
		activity = mainView;
		fixedType = 5;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.startUpdateAction(msg.obj.toString());
			break;
		case 5:
			try {
				NfcMainView.handleVersionResponse(activity, msg.obj.toString());
			} catch (PackageManager.NameNotFoundException ex) {
				// A failed package lookup is only printed, and the handler goes on to later
				// messages.
				ex.printStackTrace();
			}
			break;
		case 6:
			// A progress message carries either the text downError or a whole number; the error
			// closes the progress bar first.
			if(msg.obj.toString().equals("downError")){
				activity.progressDialog.cancel();
				activity.startUpdateAction(
						"下载失败，请勿连接数据线下载！");
				break;
			}
			// valueOf throws NumberFormatException on any other text, for example 42.5.
			Integer in = Integer.valueOf(msg.obj.toString());
			activity.progressDialog.setProgress(in);
			break;
		default:
			super.handleMessage(msg);
		}
	}
	
}
