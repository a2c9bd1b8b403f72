/*
 * Displays a fixed help page in a WebView with JavaScript, built-in zoom and a wide viewport
 * fitted to the overview. The back label and the WebView's key events are handed to listener
 * classes that receive this activity, and a ProgressChromeClient is attached as the chrome client.
 */
package com.norrenor.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class FWSMWebActivity  extends Activity{
	
	private TextView backView =null; 
	WebView webView =null;
	private String url =null;
	ProgressDialog progressDialog =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fwsmwebview);
		// The address is hard-coded; nothing in the starting intent can change it.
		this.url ="http://rfiddb.vendor.example/mobilequery/help.html";
		this.backView =(TextView)this.findViewById(R.id.backTV);
		this.backView.setOnClickListener(new FinishWithAnimationClickListener(this));
		this.webView = (WebView) this.findViewById(R.id.fwsm_web);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		// SINGLE_COLUMN lays the page content out in one column at screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// A cached copy is shown even if expired, and the network is used only on a miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setBlockNetworkImage(false);
		// Key presses that reach the WebView go to WebBackKeyListener rather than straight to the
		// activity.
		this.webView.setOnKeyListener(new WebBackKeyListener(this));
		this.webView.setWebChromeClient(new ProgressChromeClient(this));
		this.webView.setVisibility(View.VISIBLE);
		this.webView.loadUrl(url);
	}
	
}
