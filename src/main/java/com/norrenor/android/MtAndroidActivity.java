/*
 * Runs the app's full-screen start screen. onCreate builds the background, the logo, a slide-out
 * toolbar of six buttons and two custom dialogs, and reads a device serial from /proc/cpuinfo. It
 * then either starts network work (a checking thread, a timer task, an update check) or shows a
 * blocking offline dialog. Flings and the back key slide the toolbar panel up and down by
 * slideDistance, tracked in slideState. NFC tech intents arriving in onNewIntent start a reader
 * thread gated by nfcState and ApkUpdater.updateState. The accelerometer listener is registered in
 * onResume and removed in onStop.
 */
package com.norrenor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.vendor.sdk.helper.LifecycleHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Timer;

/**
 * Main activity.
 */
public class MtAndroidActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener {
	/**
	 * Set once in onCreate by parsing the DNACode_StartBlock string resource as an int; static, so
	 * every instance shares it.
	 */
	static int startBlockCode;

	/**
	 * Overwritten by the fourth comma-separated field of the server reply in fetchServerConfig;
	 * static, so readers elsewhere see the latest parsed value.
	 */
	public static int serverFlag = 0;

	static final String TAG = MtAndroidActivity.class.getSimpleName();

	/**
	 * Fling thresholds in pixels and pixels per second; onFling toggles the panel when either one
	 * alone is exceeded.
	 */
	final int flingDistance = 200;
	final int flingVelocity = 250;

	// NFC
	int nfcState = 0;

	private final int maxAttempts = 1;

	private String cpuLine = "";
	private String serialNumber = "";
	/**
	 * Kept as is when /proc/cpuinfo has no line containing "Serial" or cannot be read.
	 */
	String deviceSerial = "0000000000000000";

	/**
	 * blockResponse服务端请求返回数据
	 */
	private String blockResponse = null;

	GestureDetector gestureDetector;
	ProgressDialog loadingDialog = null;

	/**
	 * nfcDialog NFC等待提示框 newVersion 最新应用版本号
	 */
	ProgressDialog nfcDialog = null;
	private int newVersion;
	private int updateCode;

	/**
	 * Default used until fetchServerConfig replaces it with the third field of the server reply.
	 */
	int blockCount = 2;

	// 退出的窗口
	CustomDialog m_dl_exit;

	RelativeLayout rootLayout = null;

	/**
	 * vibrator摇一摇相关
	 */
	Vibrator vibrator;

	int voiceState = 1;

	/**
	 * Indexes into this array come from the "startposition" preference and the "bgPicPosition"
	 * extra, so both must lie in 0..6.
	 */
	int[] backgroundIds = new int[] { R.drawable.bg01, R.drawable.bg02,
			R.drawable.bg03, R.drawable.bg04, R.drawable.bg05, R.drawable.bg06,
			R.drawable.bg07 };

	int currentBgIndex = 0;

	String deviceModel;

	// Handler及其处理的信息被触发后进行的相关操作
	Handler mainHandler = new MainHandler(this);
	Message message = new Message();

	Handler splashHandler = new SplashHandler(this);

	// slide
	private LinearLayout firstRowLayout;
	private LinearLayout secondRowLayout;
	private RelativeLayout imageLayout;
	/**
	 * Height of the sysbg drawable minus 2 pixels; onFling and onKeyDown move imageLayout
	 * vertically by this amount.
	 */
	private int slideDistance;
	private Animation animation;
	// 0代表未滑出，1代表已经滑出
	int slideState = 0;
	private DisplayMetrics displayMetrics;

	CustomDialog customDialog_sys;

	private SensorManager manager;
	/**
	 * Registered for the accelerometer in onResume and unregistered in onStop, so shake detection
	 * only runs while the activity is started.
	 */
	private SensorEventListener lsn = new SensorListener(this);

	Button systemButton6;
	ImageView backgroundView;
	Resources resources;
	String apkUrl;
	String headUrl;
	String versionName;
	String machineId;
	String lastText;

	String responseText;

	String networkName;

	String requestUrl;

	String statusText;

	String outputData;

	String quickCheckMachineId;

	String replyText;

	String detailText;

	int retryCount;

	public BMapManager mapManager;

	LifecycleHelper lifecycleHelper;

	int resumeState;
	int pendingState;
	Intent currentIntent;

	boolean isSkip;

	TelephonyManager telephonyManager;
	PhoneStateListener phoneStateListener;
	GsmCellLocation gsmCellLocation;

	LocationManager locationManager;

	/**
	 * Reads the installed versionCode of this package from the PackageManager; the checked
	 * exception is passed on to the caller.
	 */
	static int getVersionCode(MtAndroidActivity activity)
			throws PackageManager.NameNotFoundException {
		return activity.getPackageManager().getPackageInfo(
				activity.getPackageName(), 0).versionCode;
	}

	/**
	 * Starts a fresh instance of this activity; the calling instance is not finished here.
	 */
	static void restart(MtAndroidActivity activity) {
		activity.startActivity(new Intent(activity, MtAndroidActivity.class));
	}

	/**
	 * Calls Looper.prepare, so it must run on a thread that has no Looper yet; a second call on
	 * the same thread makes Looper.prepare throw. A reply like "12,3,2,1" sets newVersion 12,
	 * updateCode 3, blockCount 2 and serverFlag 1. Only the first two are persisted. A reply
	 * longer than 10 characters takes the Looper.loop branch, which keeps this thread processing
	 * messages instead of returning.
	 */
	public final void fetchServerConfig() {
		Looper.prepare();
		blockResponse = HttpHelper.get(headUrl + "/CAAppraisal/CAGetBlock.aspx");
		System.out.println("进入连接服务器" + blockResponse);
		// 远程获取数据服务器
		if (blockResponse == "Failto" || blockResponse.length() > 10) {
			Looper.loop();
		} else {
			// Fewer than four fields throws ArrayIndexOutOfBoundsException, and a non-numeric
			// field throws NumberFormatException; neither is caught here.
			String[] arrBlockResponse = blockResponse.split(",");
			newVersion = Integer.parseInt(arrBlockResponse[0]);
			updateCode = Integer.parseInt(arrBlockResponse[1]);
			blockCount = Integer.parseInt(arrBlockResponse[2]);
			serverFlag = Integer.parseInt(arrBlockResponse[3]);
			// Writes the same "data" file where onNewIntent stores guideVersion; commit writes
			// synchronously before returning.
			SharedPreferences sharedPreferences = this
					.getApplicationContext()
					.getSharedPreferences("data", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("newVersion", newVersion);
			editor.putInt("updateCode", updateCode);
			editor.commit();
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("oncreate");
		// 全屏显示
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 显示主界面
		this.setContentView(R.layout.main);
		// The helper's pause and resume calls in onPause and onResume depend on this init having
		// run first.
		this.lifecycleHelper = new LifecycleHelper(this);
		this.lifecycleHelper.init();
		// 定义手势作用动作
		gestureDetector = new GestureDetector(this);
		// 获取静态资源以及工具栏的数组id
		resources = this.getResources();
		apkUrl = resources.getString(R.string.apkURL);
		backgroundView = (ImageView) findViewById(R.id.imageView);

		// slideView
		firstRowLayout = (LinearLayout) findViewById(R.id.firstRowLL);
		secondRowLayout = (LinearLayout) findViewById(R.id.secondRowLL);

		imageLayout = (RelativeLayout) findViewById(R.id.ivrl);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		SharedPreferences startSP = this.getSharedPreferences(
				"startpicture", MODE_PRIVATE);
		// 该参数为了设置初始化界面背景图片
		int initialization = startSP.getInt("startposition",
				backgroundIds.length - 1);
		Drawable drawable = resources.getDrawable(R.drawable.sysbg);
		slideDistance = drawable.getIntrinsicHeight() - 2;
		Drawable bitmapDrawable = resources
				.getDrawable(R.drawable.checkupdate_clicked);
		int systemToolW = bitmapDrawable.getIntrinsicWidth();
		int systemToolH = bitmapDrawable.getIntrinsicHeight();
		// Each toolbar button is a quarter of the screen wide and keeps the aspect ratio of
		// checkupdate_clicked. For a 120x90 image on a 720-pixel screen: 720/4 = 180 wide, 0.75 ×
		// 180 = 135 tall. All six buttons share this one LayoutParams object.
		int systemToolsHeight = (int) (((float) systemToolH / systemToolW) * (displayMetrics.widthPixels / 4));

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				displayMetrics.widthPixels / 4, systemToolsHeight);
		currentBgIndex = initialization;
		// A stored index outside the array throws here; the exception is printed and the
		// background stays unset.
		try {
			// 这里的getDrawable指的是加载初始化界面的背景图片
			backgroundView.setBackgroundDrawable(resources
					.getDrawable(backgroundIds[initialization]));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 摇一摇
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// A resource value that is not an integer throws NumberFormatException and ends onCreate.
		startBlockCode = Integer.parseInt(resources
				.getString(R.string.DNACode_StartBlock));

		TextView textView2 = (TextView) findViewById(R.id.tv2);
		Drawable drawable2 = resources.getDrawable(R.drawable.logo);
		float multipleWidthToHeight = (float) drawable2.getIntrinsicHeight()
				/ drawable2.getIntrinsicWidth();
		// The logo is 70% of the screen width, with height scaled by its own aspect ratio, and
		// sits a tenth of the screen height from the top. On a 720x1280 screen that is 504 wide
		// with a 128-pixel top margin.
		int width = displayMetrics.widthPixels * 7 / 10;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
				(int) (width * multipleWidthToHeight));
		int logoTop = displayMetrics.heightPixels / 10;
		params.setMargins(0, logoTop, 0, 0);
		textView2.setLayoutParams(params);
		textView2.setBackgroundDrawable(resources
				.getDrawable(R.drawable.logo));
		// 自定义关于系统的窗口
		customDialog_sys = new CustomDialog(this,
				(int) ((float) displayMetrics.widthPixels
						/ displayMetrics.density * 90 / 100),
				(int) ((float) displayMetrics.heightPixels
						/ displayMetrics.density / 100 * 50),
				R.layout.layout_dialog);
		// 自定义退出的窗口
		m_dl_exit = new CustomDialog(this, 300, 236,
				R.layout.system_exit_dialog);
		customDialog_sys.setCanceledOnTouchOutside(false);
		TextView ver1 = (TextView) customDialog_sys
				.findViewById(R.id.systemName);
		ver1.setText(resources.getString(R.string.systemName));
		TextView ver2 = (TextView) customDialog_sys
				.findViewById(R.id.versionInfo);
		ver2.setText(resources.getString(R.string.versionInfo));
		TextView ver3 = (TextView) customDialog_sys
				.findViewById(R.id.versionRight);
		ver3.setText(resources.getString(R.string.versionRight));
		TextView ver4 = (TextView) customDialog_sys
				.findViewById(R.id.comWebsite);
		ver4.setText(R.string.comWebsite);
		ver4.setOnClickListener(new WebsiteClickListener(this));

		TextView ver5 = (TextView) customDialog_sys.findViewById(R.id.hotline);
		ver5.setText(resources.getString(R.string.hotline));
		LinearLayout linearLayout = (LinearLayout) customDialog_sys
				.findViewById(R.id.checkLinearLayout);
		linearLayout.setOnKeyListener(new DialogKeyListener(this));

		TextView closeView = (TextView) customDialog_sys
				.findViewById(R.id.bt001);
		closeView.setOnClickListener(new AboutCloseListener(this));
		Button systemToolsButton1 = (Button) findViewById(R.id.systv1);
		systemToolsButton1.setLayoutParams(layoutParams);
		systemToolsButton1.setOnTouchListener(new UpdateTouchListener(this,
				systemToolsButton1));
		systemToolsButton1.setOnClickListener(new UpdateClickListener(this));

		Button systemToolsButton2 = (Button) findViewById(R.id.systv2);
		systemToolsButton2.setLayoutParams(layoutParams);
		systemToolsButton2.setOnTouchListener(new PrintTouchListener(this,
				systemToolsButton2));
		systemToolsButton2.setOnClickListener(new PrintClickListener(this));
		// 语音设置
		SharedPreferences sharedPreferences1 = this.getSharedPreferences(
				"voiceState", MODE_PRIVATE);
		// 1 (the default) shows the voice-on image and 0 the voice-off image; any other stored
		// value leaves the button's layout background.
		voiceState = sharedPreferences1.getInt("voiceState", 1);

		Button systemToolsButton3 = (Button) findViewById(R.id.systv3);
		systemToolsButton3.setLayoutParams(layoutParams);
		if (voiceState == 1) {
			systemToolsButton3.setBackgroundDrawable(resources
					.getDrawable(R.drawable.voiceopen_normal));
		} else if (voiceState == 0) {
			systemToolsButton3.setBackgroundDrawable(resources
					.getDrawable(R.drawable.voiceclose_normal));
		}
		systemToolsButton3.setOnTouchListener(new VoiceTouchListener(this,
				systemToolsButton3));

		systemToolsButton3.setOnClickListener(new VoiceClickListener(this,
				systemToolsButton3));
		Button systemToolsButton4 = (Button) findViewById(R.id.systv4);
		systemToolsButton4.setLayoutParams(layoutParams);
		systemToolsButton4.setOnTouchListener(new HelpTouchListener(this,
				systemToolsButton4));
		systemToolsButton4.setOnClickListener(new HelpClickListener(this));
		Button systemToolsButton5 = (Button) findViewById(R.id.systv5);
		systemToolsButton5.setLayoutParams(layoutParams);
		systemToolsButton5.setOnTouchListener(new AboutTouchListener(this,
				systemToolsButton5));
		systemToolsButton5.setOnClickListener(new AboutClickListener(this));
		// The only toolbar button kept in a field, so the pause listeners and other methods can
		// reach it later.
		systemButton6 = (Button) findViewById(R.id.systv6);
		systemButton6.setLayoutParams(layoutParams);
		systemButton6.setOnTouchListener(new PauseTouchListener(this));
		systemButton6.setOnClickListener(new PauseClickListener(this));

		this.telephonyManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceModel = Build.MODEL;
		// Spaces are stripped, e.g. "Nexus 5" becomes "Nexus5".
		deviceModel = deviceModel.replace(" ", "");

		// 读取序列号的代码
		try {
			// Scans at most 99 lines of the cat output. The first line containing "Serial"
			// supplies the text after its first colon, trimmed, so "Serial : 1a2b" gives "1a2b".
			// With no colon, indexOf returns -1 and the whole line is kept.
			Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader inputStreamReader = new InputStreamReader(
					process.getInputStream());
			LineNumberReader lineNumberReader = new LineNumberReader(
					inputStreamReader);

			for (int i = 1; i < 100; i++) {
				cpuLine = lineNumberReader.readLine();
				if (cpuLine == null) {
					break;
				}
				if (cpuLine.indexOf("Serial") >= 0) {
					serialNumber = cpuLine.substring(
							cpuLine.indexOf(":") + 1, cpuLine.length());
					deviceSerial = serialNumber.trim();
					break;
				}
			}

		} catch (IOException ex) {
			ex.printStackTrace();

		}

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// Network work starts only when an active, available connection exists. headUrl is
		// assigned before the timer is scheduled because fetchServerConfig builds its URL from it.
		// The task runs on the Timer's own background thread after 100 ms.
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			new Thread(new NetworkCheckRunnable(this, activeNetInfo))
					.start();

			// 远程获取数据服务器
			headUrl = resources.getString(R.string.headurl);
			Timer timer = new Timer();
			timer.schedule(new ServerConfigTimerTask(this),
					100);
			ApkUpdater.checkUpdate(this, apkUrl);
		} else {
			// Non-cancelable, so the user has to pick one of the two buttons to leave it.
			new AlertDialog.Builder(this)
					.setTitle("网络状态")
					.setCancelable(false)
					.setMessage("您的网络已经断开，请检查网络连接")
					.setPositiveButton("确定",
							new DialogPositiveListener(this))
					.setNegativeButton("取消",
							new DialogNegativeListener(this)).create()
					.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		backgroundIds = null;
		// Ends the whole process after the framework teardown, stopping every thread and timer
		// that onCreate and onResume started.
		System.exit(0);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A leftward drag over 200 pixels, or a horizontal fling faster than 250 px/s in either
		// direction, toggles the panel. A quick rightward fling at 400 px/s therefore also toggles
		// it. The method always returns true.
		if (e1.getX() - e2.getX() > flingDistance
				|| Math.abs(velocityX) > flingVelocity) {
			// 判断滑动的方向
			if (slideState == 0) {
				// Slides imageLayout up by slideDistance. setFillAfter below keeps the view at the
				// end position, since a view animation does not move the view itself.
				animation = new TranslateAnimation(0, 0, 0, -slideDistance);
				animation.setDuration(300);
				slideState = 1;
				firstRowLayout.setVisibility(View.VISIBLE);
				secondRowLayout.setVisibility(View.VISIBLE);
			} else if (slideState == 1) {
				animation = new TranslateAnimation(0, 0, -slideDistance, 0);
				animation.setDuration(300);
				slideState = 0;
				firstRowLayout.setVisibility(View.INVISIBLE);
				secondRowLayout.setVisibility(View.INVISIBLE);
			}
			animation.setFillAfter(true);
			imageLayout.startAnimation(animation);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event must reach the detector so that it sees both the down and the up of a fling.
		boolean result = gestureDetector.onTouchEvent(event);
		event.getAction();
		return result;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		System.out.println("\u957f\u6309\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff011");
	}

	@Override
	public void onNewIntent(Intent intent) {

		// setIntent makes later getIntent calls, such as the isSkip check in onResume, see this
		// intent. guideVersion is written on every new intent, before any state checks.
		setIntent(intent);
		SharedPreferences sharedPreferences = getSharedPreferences("data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("guideVersion", 1);
		editor.commit();

		if (ApkUpdater.updateState == 0 || ApkUpdater.updateState == 2
				|| ApkUpdater.updateState == 4) {
			// nfcState is set to 1 before the reader thread starts, so a tag arriving while it is
			// 1 is ignored here.
			if (nfcState != 0) {
				return;
			}
			String action = intent.getAction();

			this.currentIntent = intent;
			SharedPreferences sharedPreferences1 = getSharedPreferences(
					"voiceState", MODE_PRIVATE);
			voiceState = sharedPreferences1.getInt("voiceState", 1);

			// Stays null if the package lookup fails.
			versionName = null;
			try {
				versionName = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
				nfcDialog = new ProgressDialog(this);
				nfcDialog.setMessage("正在鉴定，请稍候…");
				// Touching outside closes the dialog, but nfcState keeps its value of 1.
				nfcDialog.setCanceledOnTouchOutside(true);
				nfcDialog.show();
				nfcState = 1;
				new Thread(new NfcReadRunnable(this)).start();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause");
		isSkip = false;
		lifecycleHelper.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume");
		Timer timer = new Timer();
		// A new Timer and StartupTimerTask are scheduled on every resume, 100 ms later.
		timer.schedule(new StartupTimerTask(this),
				100);
		isSkip = false;
		isSkip = getIntent().getBooleanExtra("isSkip", false);
		if (isSkip) {
			int position = 0;
			try {
				// A missing or non-numeric extra throws inside parseInt; the exception is caught
				// and position stays 0, so the first background is shown and stored.
				position = Integer.parseInt(getIntent().getStringExtra(
						"bgPicPosition"));
				System.out.println("传送后position is :" + position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			backgroundView.setBackgroundDrawable(resources
					.getDrawable(backgroundIds[position]));
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					"startpicture", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Persisted so that the next onCreate opens on the same background.
			editor.putInt("startposition", position);
			editor.commit();
		}
		lifecycleHelper.resume();
		// Registration repeats on every resume and is undone only in onStop.
		if (manager != null) {
			manager.registerListener(lsn,
					manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		} else
			System.out
					.println("ddddddddddddddddddddddddddd");
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (manager != null) {
			manager.unregisterListener(lsn);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while the panel is out slides it down instead of exiting. Otherwise the exit
			// dialog is shown and its two listeners are attached after show on each press. The
			// method returns false in both cases.
			if (slideState == 1) {
				animation = new TranslateAnimation(0, 0, -slideDistance, 0);
				animation.setDuration(300);
				slideState = 0;
				imageLayout.startAnimation(animation);
			} else {
				// 运行退出的控件
				m_dl_exit.show();
				m_dl_exit.setCanceledOnTouchOutside(false);
				TextView v2_exit = (TextView) m_dl_exit
						.findViewById(R.id.text2TV);
				TextView v3_exit = (TextView) m_dl_exit
						.findViewById(R.id.text3TV);
				v2_exit.setOnClickListener(new ExitConfirmListener(this));
				v3_exit.setOnClickListener(new ExitDismissListener(this));
			}
		}
		return false;
	}

}
