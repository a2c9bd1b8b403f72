/*
 * Shows the page named by the "url" intent extra in a WebView driven by PageLoadClient, with a
 * modal progress dialog and an identify sound prepared at creation. It also receives NFC tags:
 * onCreate builds a pending intent back to itself, a TECH_DISCOVERED filter for any MIME type and
 * nine tech lists. onResume enables foreground dispatch with these and onPause disables it.
 * onStart warns through showMessage when the device has no NFC or it is switched off, and
 * onNewIntent finishes the activity on a tag once tagDetected is set.
 */
package com.norrenor.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mibetor.log.OperationLogger;
import com.mibetor.utils.NativeLoader;

import java.util.HashMap;
import java.util.Timer;

public class WebViewActivity extends Activity
{
	/****************************************************************************** 
	 * Name: alertDialog
	 * Desc: 消息弹出框
	 ******************************************************************************/ 
	private AlertDialog alertDialog;
	ProgressDialog progressDialog;
	static final byte[] hexDigits =new byte[]{
		'0' ,'1' ,'2' ,'3' ,'4' ,'5' ,'6' ,'7' ,'8' ,'9' ,
		'a' ,'b' ,'c' ,'d' ,'e' ,'f'
	};

	/****************************************************************************** 
	 * Name: rootLayout
	 * Desc: 整个界面的根Layout
	 ******************************************************************************/ 
	RelativeLayout rootLayout=null;
	
	public static int instanceCount =0;
	public static String[] resultBuffer ={"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
	/****************************************************************************** 
	 * Name: url
	 * Desc: 请求的url
	 ******************************************************************************/ 
	private String url=null;
	String headUrl;
	Timer timer;
	
	String[][] techLists;
	IntentFilter[] intentFilters;
	PendingIntent pendingIntent;
	/****************************************************************************** 
	 * Name: nfcAdapter
	 * Desc: NFC适配器,只有手机支持的情况下才会被初始化
	 ******************************************************************************/
	NfcAdapter nfcAdapter;
	
	/****************************************************************************** 
	 * Name: resources
	 * Desc: 系统资源
	 ******************************************************************************/ 
	private Resources resources;
	
	/****************************************************************************** 
	 * Name: timeoutMillis
	 * Desc: 标签数据读取超时时间
	 ******************************************************************************/ 
	protected int timeoutMillis=30*1000;
	
	/****************************************************************************** 
	 * Name: startTime
	 * Desc: 开始加载页面的时间
	 ******************************************************************************/ 
	long startTime =0l;
	/**
	 * onCreate sets endTime to Long.MAX_VALUE, which is above any real timestamp until something
	 * else replaces it.
	 */
	long endTime =0l;
	
	/****************************************************************************** 
	 * Name: tagNumber
	 * Desc: 标签号编码
	 ******************************************************************************/ 
	String tagNumber =null;
	
	/****************************************************************************** 
	 * Name: tagKind
	 * Desc: 标签种类号编码
	 ******************************************************************************/ 
	String tagKind =null;
	
	/****************************************************************************** 
	 * Name: webView
	 * Desc: WebView对象，页面的主体
	 ******************************************************************************/ 
	WebView webView;
	
	MediaPlayer mediaPlayer;
	public String message="";
	public String address="";
	String coordinate ="";

	private String[] uidParts =new String[1];
	private String uidText ="";
	private String lastUid ="";
	private NativeLoader nfcHelper =null;

	private String[] dataParts =new String[1];
	public boolean tagDetected =false;
	Boolean isFirst =true;
	/**
	 * Copied from the "VoiceState" extra, and 1 when that extra is absent.
	 */
	int voiceState =1;
	Boolean destroyed =false;
	/**
	 * Used as the close button of every dialog that showMessage builds.
	 */
	DialogInterface.OnClickListener cancelListener
								=new CancelDialogClickListener(this);
	/**
	 * Created during construction on the main thread, so the no-argument Handler is bound to the
	 * main looper.
	 */
	Handler handler =new TimeoutHandler(this);
	/**
	 * Receives key presses while the progress dialog is shown.
	 */
	DialogInterface.OnKeyListener keyListener =new BackKeyListener(this);

	// Builds the parameter map and hands it to a background thread.
	static void startRequest(WebViewActivity activity){
		// The library load and the parameter snapshot run on the calling thread; only
		// StatisticsRunnable runs on the new thread.
		NativeLoader.loadNativeLibrary();
		HashMap params =OperationLogger.snapshot();
		new Thread(new StatisticsRunnable(activity ,params)).start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview);
		Intent intent =this.getIntent();
		this.url =intent.getStringExtra("url");
		this.headUrl =intent.getStringExtra("headurl");
		this.coordinate =intent.getStringExtra("coordinate");
		this.address =intent.getStringExtra("address");
		this.voiceState =intent.getIntExtra("VoiceState" ,1);
		this.webView =(WebView)this.findViewById(R.id.wv);
		PageLoadClient pageLoadClient =new PageLoadClient(this ,
				this.webView);
		android.webkit.WebSettings settings = this.webView.getSettings();
		// From Android 4.4 on, images load automatically; below that, automatic image loading is
		// turned off here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//--4.4
			settings.setLoadsImagesAutomatically(true);
		}else{
			settings.setLoadsImagesAutomatically(false);
		}
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
		settings.setBlockNetworkImage(false);
		// Taken just before loadUrl, so it marks the start of the page load.
		this.startTime =System.currentTimeMillis();
		this.endTime =Long.MAX_VALUE;
		this.webView.loadUrl(this.url);
		this.webView.setVisibility(View.VISIBLE);
		this.webView.setWebViewClient(pageLoadClient);
		System.out.println("oncreate");
		
		// Reset on each creation; onNewIntent finishes the activity on a tag only once this flag
		// is true.
		this.tagDetected =false;
		
		this.resources = getResources();
		NativeLoader.loadNativeLibrary();
		
		//*****************************************************************************
		//初始化NFC配置 
		//******************************************************************************
		
		nfcAdapter =NfcAdapter.getDefaultAdapter(this);
		// SINGLE_TOP sends a dispatched tag back to this running instance through onNewIntent
		// instead of starting a new one. FLAG_UPDATE_CURRENT replaces the extras of an existing
		// matching PendingIntent.
		pendingIntent =PendingIntent.getActivity(this ,0 ,
				new Intent(this ,this.getClass()).addFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP) ,PendingIntent.FLAG_UPDATE_CURRENT);
		IntentFilter ndef =new IntentFilter("android.nfc.action.TECH_DISCOVERED");
		try {
			ndef.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
		}
		intentFilters =new IntentFilter[]{
				ndef
		};
        
        // Each inner array holds one technology, and a tag matches when every entry of any one
        // inner array is present. So a tag with any of these nine technologies is dispatched here.
        techLists =new String[][]{
        		new String[] {
		                NfcV.class.getName()},
		        new String[] {
		                NfcA.class.getName()},
		        new String[] {
		                NfcF.class.getName()},
		        new String[] {
		                NfcB.class.getName()},
		        new String[] {
		                Ndef.class.getName()},
		        new String[] {
		                NdefFormatable.class.getName()},
		        new String[] {
		                IsoDep.class.getName()},
		        new String[] {
		                MifareClassic.class.getName()},
		        new String[] {
		                MifareUltralight.class.getName()},
        };
        
		// The dialog appears as soon as the page starts loading. Touches outside it do not dismiss
		// it, and its key presses go to keyListener.
		this.progressDialog =new ProgressDialog(this);
		this.progressDialog.setOnKeyListener(this.keyListener);
		this.progressDialog.setMessage("正在鉴定，请稍候…");
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.show();
		// MediaPlayer.create returns null when the resource cannot be prepared, and onDestroy
		// checks for that before stopping and releasing.
		mediaPlayer =MediaPlayer
				.create(this,R.raw.identify);
	}
	protected void onDestroy() {
		super.onDestroy();
		this.destroyed =true;
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
	public boolean onKeyDown(int keyCode ,KeyEvent event){
	    return super.onKeyDown(keyCode, event);
	}
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent() calls return the tag intent instead of the launch
		// intent.
		super.setIntent(intent);
		if(NfcAdapter.ACTION_TECH_DISCOVERED.equals(
				intent.getAction())){
			// A tag that arrives before tagDetected is set does not finish the activity here.
			if(this.tagDetected){
				this.finish();
			}
		}
	}

	protected void onPause() {  
		System.out.println("onPause");
        // Foreground dispatch is turned off before super.onPause, as Android requires, and turned
        // back on in onResume.
        if (NfcAdapter.getDefaultAdapter(this) != null) {
        	nfcAdapter.disableForegroundDispatch(this);
        }  
        super.onPause();  
    }
    
	protected void onResume() {  
		super.onResume();
		System.out.println("onResume");
        // enableForegroundDispatch is valid only while the activity is resumed, so it comes after
        // super.onResume. Matching tags then arrive through pendingIntent.
        if (NfcAdapter.getDefaultAdapter(this) != null) {
        	nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }
    }
    protected void onStart(){
        super.onStart();
        // The no-NFC message takes precedence; the disabled message is shown only when an adapter
        // exists. Either one appears on every start while its condition holds.
        if(NfcAdapter.getDefaultAdapter(this)==null){
        	this.showMessage("该设备不支持NFC功能，不能使用该软件");
        }else{
        	if(!NfcAdapter.getDefaultAdapter(this).isEnabled()){
        		this.showMessage("NFC功能未开启，请在系统设置中先启用NFC功能");
        	}
        }
    }
    protected void onStop(){
        super.onStop();
    }
	private void showMessage(String message){
		try{
			// An open dialog is cancelled first so only the newest message is on screen. Any
			// Exception thrown while building or showing the dialog is swallowed.
			if(alertDialog != null){
				if(alertDialog.isShowing()){
					alertDialog.cancel();
				}
			}
			alertDialog =new AlertDialog.Builder(this).setIcon(R.drawable.warn)
				 .setNegativeButton("关闭", cancelListener).setMessage(message).create();
			alertDialog.show();
		}catch(Exception ex){}
	}
}
