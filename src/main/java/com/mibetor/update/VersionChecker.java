/*
 * Fetches a version text file over HTTP on a background thread and hands the outcome to the main
 * view as a Message. A non-200 status and any thrown exception both yield the same fixed failure
 * string. That string is sent with the same what code as a success, so the receiver can tell the
 * cases apart only by content.
 */
package com.mibetor.update;

import android.os.AsyncTask;
import android.os.Message;

import com.norrenor.android.NfcMainView;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class VersionChecker extends AsyncTask {
	String url = "http://203.0.113.10:9081/autoupdt/mobile/version.txt";
    private NfcMainView mainView;

	public VersionChecker(NfcMainView mainView, String ip) {
		this.mainView = mainView;
		// Replaces the field's default, so every instance reads the same path on the host passed
		// in as ip.
		url = "http://" + ip + ":9081/autoupdt/mobile/version.txt";
    }

	protected final Object doInBackground(Object... params) {
		String result = "";

		HttpGet httpRequest = new HttpGet(url);
		
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse
						.getEntity());
			} else {
				result = "获取版本失败";
			}
			Message msg = new Message();
			msg.what = 5;
			msg.obj = result;
			mainView.sendUiMessage(msg);
			
		} catch (Exception e) {
			System.out.println("执行异步失败：---" + e.getMessage());
			result = "获取版本失败";

			Message msg = new Message();
			msg.what = 5;
			msg.obj = "获取版本失败";			
			mainView.sendUiMessage(msg);
		}
		return result;
	}
}
