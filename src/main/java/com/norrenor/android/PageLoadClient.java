/*
 * Drives page loading for the web view activity. Each page start replaces the activity's timer
 * with one that checks for a timeout. Page finish records the auth end time, starts a request,
 * broadcasts the getrandom action, turns on image loading, stamps endTime, and stops the timer and
 * the progress dialog. A load error hides the web view and shows a dialog whose button closes the
 * activity. Each link is loaded inside the same web view.
 */
package com.norrenor.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibetor.auth.AuthLogState;
import com.mibetor.log.OneWayAuthLog;

import java.util.Timer;
import java.util.TimerTask;

final class PageLoadClient extends WebViewClient {
	final WebViewActivity activity;

	private final WebView webView;

	PageLoadClient(WebViewActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// Playback starts only when a resource URL contains images/200.jpg, the voice flag is 1
		// and a player exists.
		if (url.contains("images/200.jpg")) {
			if (VoiceState.getFlag() == 1) {
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer.start();
				}
			}
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Any exception is swallowed, so a throw partway through skips the steps after it.
		try {
			AuthLogState.update();
			// record the end time of one way authentication
			OneWayAuthLog.record(OneWayAuthLog.endTimeKey,
					String.valueOf(System.currentTimeMillis()));
			WebViewActivity.startRequest(activity);
			activity.tagDetected = true;
			Intent refresh = new Intent(
					"com.norrenor.android.getrandom");
			activity.sendBroadcast(refresh);
			if (!webView.getSettings()
					.getLoadsImagesAutomatically()) {
				webView.getSettings().setLoadsImagesAutomatically(
						true);
			}
			// endTime is stamped before the timer stops, so a check that is still running sees the
			// finished time.
			activity.endTime = System
					.currentTimeMillis();
			// The page has finished loading, cancel the timer.
			activity.timer.cancel();
			activity.timer.purge();
			activity.progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A cancelled Timer cannot schedule again, so each page start gets a new one; the timer
		// of an earlier start, such as before a redirect, is cancelled first.
		if (activity.timer != null) {
			activity.timer.cancel();
		}
		activity.timer = new Timer();
		TimerTask task = new LoadTimeoutTask(PageLoadClient.this);
		// The first run comes after timeoutMillis, then one every 1 ms, until LoadTimeoutTask
		// finds endTime minus startTime over the limit or onPageFinished cancels the timer.
		activity.timer.schedule(task,
				activity.timeoutMillis, 1);
	}

	@Override
	public final void onReceivedError(WebView view,
			int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description,
				failingUrl);
		// The page is hidden so that only the error dialog is seen.
		view.setVisibility(View.INVISIBLE);
		Dialog dialog = new AlertDialog.Builder(activity)
				.setOnKeyListener(
						activity.keyListener)
				.setMessage("找不到网页，请检查网络是否连接正常。")
				.setPositiveButton(
						"确定",
						new ErrorDialogClickListener(
								PageLoadClient.this))
				.create();
		// Touching outside does not close the dialog; its button or the shared key listener ends
		// it.
		dialog
				.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation in this web view instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
