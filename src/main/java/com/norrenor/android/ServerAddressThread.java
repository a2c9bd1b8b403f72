/*
 * Resolves the server host on its own thread and falls back to a fixed address when the result is
 * null. It then builds the verify and update base URLs from that address and sends message 10000,
 * so the handler starts the random request and version check.
 */
package com.norrenor.android;

import com.mibetor.utils.NetUtils;

final class ServerAddressThread extends Thread {
	final NfcMainView view;

	ServerAddressThread(NfcMainView mainView) {
		super();
		view = mainView;
	}

	public final void run() {
		view.serverUrl = NetUtils.resolveHost("tagdb.vendor.example");
		// 解析失败时使用备用地址
		if (view.serverUrl == null) {
			view.serverUrl = "203.0.113.10";
		}
		view.headUrl = "http://" + view.serverUrl + "/verifyweb/mobile.verify.mobile?";
		view.updateBaseUrl = "http://" + view.serverUrl + ":9081/autoupdt/mobile/";

		view.messageHandler.sendEmptyMessage(10000);
	}
}
