/*
 * Downloads an update package over HTTP on its own thread into a file in external storage, sending
 * progress to the view's UI handler as what=6 messages that carry an Integer percent. Chunks of
 * 1024 bytes are read and written while view.resumed stays true, so the loop also ends early once
 * that flag turns false. Either way the streams are closed and view.scheduleUiTask() runs.
 * Protocol or I/O failures send a what=6 message carrying the String "downError" instead, so the
 * receiver must check the payload type to tell progress from failure.
 */
package com.norrenor.android;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloadThread extends Thread {
	/**
	 * Supplies the target file name, the UI handler, the resumed flag and the completion callback.
	 */
	final NfcMainView view;
	private final String url;

	ApkDownloadThread(NfcMainView mainView, String downUrl) {
		super();
		view = mainView;
		url = downUrl;
	}

	public final void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity httpEntity = response.getEntity();
			// A negative or zero length means the size is unknown, and the progress check below is
			// then skipped entirely.
			long sumSize = httpEntity.getContentLength();

			InputStream isStream = httpEntity.getContent();
			if (isStream == null) {
				throw new RuntimeException("isStream is null");
			}
			File file = new File(
					Environment.getExternalStorageDirectory(),
					view.apkFileName);
			file.setWritable(true);
			file.setReadable(true);

			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int has = 0;   //累加值
			int index = 0; //百分比

			do {
				//循环读取
				int numread = isStream.read(buf);
				// A read of -1 marks the end of the stream and stops the loop before anything is
				// written.
				if (numread <= 0) {
					break;
				}
				has += numread;
				// without a known length (chunked, or none given) there is no percentage
				if(sumSize > 0 && index != (int) (has*100L/sumSize)) {
					// Example: has 51200 of sumSize 204800 gives 25. A message goes out only when
					// the whole percent changes, so there is at most one per percent step.
					index = (int) (has*100L/sumSize);
					Message updateMessage = new Message();
					updateMessage.what = 6;
					updateMessage.obj = index;
					view.uiHandler.sendMessage(updateMessage);
					System.out.println("has = "+ has + " size = " + sumSize + " index = "+index);
				}
				fos.write(buf, 0, numread);
			} while (view.resumed);

			isStream.close();
			fos.close();
			// Reached only after both streams are closed, so the completion step sees the whole
			// file on disk.
			view.scheduleUiTask();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Message updateMessage = new Message();
			updateMessage.what = 6;
			updateMessage.obj = "downError";
			view.uiHandler.sendMessage(updateMessage);
		} catch (IOException e) {
			e.printStackTrace();
			Message updateMessage = new Message();
			updateMessage.what = 6;
			updateMessage.obj = "downError";
			view.uiHandler.sendMessage(updateMessage);
		}
	}
}
