/*
 * Runs the app's main NFC screen. It takes tags delivered by foreground dispatch, talks to NfcV
 * tags, and opens a web result page that carries the read data and device details. onCreate
 * gathers device identifiers, builds the dialogs and menu buttons, and prepares the dispatch
 * filters; onResume turns dispatch on, onPause turns it off, and onNewIntent passes each new tag
 * to handleTechIntent. handleTechIntent picks a path from the reversed tag ID's prefix and the
 * tag's tech list; the NfcV path needs randomBytes filled first, then readTag fills encryptedCode
 * and cardKey and posts result codes to messageHandler. Static helpers that take the activity let
 * handler and listener classes reach its package fields. A separate path fetches the server
 * version, shows an update dialog and downloads an APK, while a fling or the back key slides a
 * menu panel open or shut.
 */
package com.norrenor.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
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
import android.widget.Toast;

import com.norrenor.model.CardData;
import com.saito.device.DeviceInfoUtil;
import com.mibetor.log.NativeVerifyLog;
import com.mibetor.log.OperationLogger;
import com.mibetor.log.RandomTimingLog;
import com.mibetor.log.TagOperationLog;
import com.mibetor.nfc.InventoryTagReader;
import com.mibetor.record.RecordType;
import com.mibetor.net.BulletinFetchTask;
import com.mibetor.net.RandomQueryTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Implements the gesture listener itself, so the detector built in onCreate calls back into
 * onFling here, and onTouchEvent feeds it every touch on the activity.
 */
public class NfcMainView extends Activity implements GestureDetector.OnGestureListener,
		View.OnClickListener {
	RelativeLayout rootLayout = null;

	/**
	 * background resources {bg01,bg02,bg03,bg04,bg05,bg06,bg07}
	 */
	int[] backgroundIds = { R.drawable.bg01, R.drawable.bg02, R.drawable.bg03,
			R.drawable.bg04, R.drawable.bg05, R.drawable.bg06, R.drawable.bg07 };
	/**
	 * Index into backgroundIds for the current start picture; onCreate loads it from the saved
	 * "startposition" preference.
	 */
	int backgroundIndex = 0;

	// 显示错误消息
	private AlertDialog alertDialog;

	// 定义手势检测器实例
	private GestureDetector detector;
	// 图片控件
	ImageView imageView;
	Resources res;
	// 重力感应管理器
	private SensorManager sm;
	// 手机震动
	Vibrator mVibrator;

	/**
	 * Fixed 300 by 236 dialog, shown by the back key when the menu panel is closed.
	 */
	SizedDialog exitDialog;

	/**
	 * About dialog whose size is worked out from the screen size and density in onCreate; its text
	 * views are filled once there.
	 */
	SizedDialog infoDialog;

	/**
	 * Panel that onFling and onKeyDown move up by slideMeasure to open and back down to close.
	 */
	private RelativeLayout slideLayout;

	/**
	 * Replaced on every open or close; fill-after keeps the panel at the end position once the
	 * animation stops.
	 */
	private Animation animation; // 用来添加滑出页面的动画效果

	/**
	 * Slide distance in pixels: the intrinsic height of the sysbg drawable minus 2.
	 */
	private int slideMeasure;

	/**
	 * Second row of menu buttons; visible only while slideState is 1.
	 */
	private LinearLayout secondLayout;

	/**
	 * First row of menu buttons; shown and hidden together with secondLayout.
	 */
	private LinearLayout firstLayout;

	/**
	 * 标记skipFlag为ture时则是跳过启动画面
	 */
	boolean skipFlag;

	// 定义手势两点之间最小距离
	final int FLING_MIN_DISTANCE = 200;

	// 定义手势两点之间最小速度
	final int FLING_MIN_VELOCITY = 250;

	/**
	 * Static, so it lasts across activity instances in the process; readTag sets it when a tag
	 * answers with status 15.
	 */
	static boolean needsRandom = true;

	public static boolean nfcEnabled = true;

	// 当前Tag
	Tag currentTag;
	// 当前NFC 适配器
	NfcAdapter nfcAdapter;
	// 等待intent
	PendingIntent pendingIntent;
	// 自定义IntentFilter
	IntentFilter[] intentFilters;
	// 支持的tag类型列表
	String[][] techLists;

	// DNA码
	String[] dnaCode = new String[1];

	// 定位
	com.mibetor.utils.LocationHelper locationHelper;

	// 标签读取的密文
	String[] encryptedCode = new String[1];
	// 解密后的内容
	String decryptedCode = "";
	// 获取随机数的重试次数
	public static int retryCount = 0;

	// 电话号码
	String phoneNumber = null;

	private String pendingText = "";

	private com.mibetor.utils.NativeLoader configHelper = null;

	// 手机型号
	String mobileModel = null;
	// android版本
	String osVersion = null;

	// 日志记录
	public static com.mibetor.record.RecordUpload recordWriter;
	/**
	 * Static and created together with recordWriter on the first onCreate;
	 * startUpdateAction("down") fills it and reports the installed and new version before a
	 * download.
	 */
	public static com.mibetor.record.VersionReport recordLogger;

	// 额外的参数
	public String extraInfo = "";
	// 地址
	public String address = "";
	// 经纬度
	String coordinates = "";
	// 服务器地址
	String serverUrl;
	// 验证页面地址前缀
	String headUrl;

	// 倒序的标签uid
	String reversedUid;

	/**
	 * Download thread started by startUpdateAction("down").
	 */
	Thread downloadThread = null;

	// 从服务器获取的版本名
	String downLoadVersionName = "";
	/**
	 * Joined with apkFileName to give the download URL.
	 */
	String updateBaseUrl = "http://203.0.113.10:9081/autoupdt/mobile/";
	/**
	 * Shared by the download URL and installApk, which opens a file of this name in the external
	 * storage root.
	 */
	String apkFileName = "MTAndroid.apk";

	// 从服务器获取的版本号
	int updateVersionCode = 0;

	/**
	 * Receives tag result codes (NFC_Success, NFC_Error, GetRandom, 10002 and inventory codes)
	 * from the reading paths and from the network tasks it is handed to.
	 */
	public Handler messageHandler = new MainMessageHandler(this);
	Message pendingMessage = new Message();

	/**
	 * Replaced by each requestRandom call with fromServer set, after the previous task is
	 * cancelled.
	 */
	RandomQueryTask randomTask = null;

	/**
	 * Created in checkUpdate when no update is needed and the check is silent.
	 */
	BulletinFetchTask bulletinTask = null;
	/**
	 * SizedDialog 显示公告栏
	 */
	SizedDialog bulletinDialog;

	/**
	 * Title and content views inside bulletinDialog, looked up once in onCreate.
	 */
	TextView titleText;
	TextView contentText;
	/**
	 * True means a silent check: the "getVersion" progress dialog is not shown, the up-to-date
	 * toast is suppressed and the bulletin is fetched instead.
	 */
	Boolean checkOnly = true;
	/**
	 * Set back to true whenever the activity restarts from the stopped state.
	 */
	Boolean resumed = true;
	/**
	 * Set by handleVersionResponse when the server has a higher version code; while true,
	 * onNewIntent runs checkVersion instead of reading the tag.
	 */
	Boolean updateRequired = false;

	/**
	 * Built once in onCreate with an empty message; checkUpdate fills in the message before
	 * showing it. It cannot be cancelled by back or an outside touch, so its one button is the way
	 * out.
	 */
	AlertDialog updateDialog = null;
	/**
	 * Replaced on every startUpdateAction call; handleVersionResponse cancels it, so it must exist
	 * before a version response arrives.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Screen size in pixels and density, filled in onCreate and used for every size worked out
	 * there.
	 */
	private DisplayMetrics dm; // 声明一个获得用户手机分辨率信息的对象

	/**
	 * Handler for the download side: scheduleUiTask posts to it and sendUiMessage forwards
	 * messages to it.
	 */
	Handler uiHandler = new DownloadMessageHandler(this);

	/**
	 * Shared close-button listener for every dialog built by showMessageDialog and for the
	 * NFC-disabled prompt's "否" button in onStart.
	 */
	DialogInterface.OnClickListener dismissListener = new DismissDialogClickListener(this);

	private com.mibetor.baidumapapi.LocationListener locationListener = new LocationListener(this);

	Handler pictureHandler = new StartPictureHandler(this);

	/**
	 * 0 while the menu panel is closed, 1 while it is open; onFling and onKeyDown switch between
	 * the two.
	 */
	int slideState = 0;

	// 重力传感器事件
	private SensorEventListener sensorListener = new ShakeSensorListener(this);

	/**
	 * Random bytes for the token command. It stays null until requestRandom or the
	 * random-receiving code fills it. The E081 path in handleTechIntent refuses to read while it
	 * is null or empty, and readTokenBlock copies its first four bytes into the request.
	 */
	byte[] randomBytes;

	private Dialog currentDialog = null;

	public static boolean enabled = true;

	/**
	 * Keeps the last read tag UID and a running total of read attempts, updated in readTag.
	 */
	TagCounter tagCounter = new TagCounter(this);

	int waitTime = 3000;

	/**
	 * Raw ID bytes of the last tag, in the order the tag reports them; readTokenBlock copies them
	 * into an 8-byte field.
	 */
	byte[] tagId;
	/**
	 * Eight bytes taken from the tag's token response, bytes 1 to 8.
	 */
	private byte[] cardKey;
	/**
	 * Hex form of the tag ID in its reported (not reversed) byte order.
	 */
	String tagUid;
	/**
	 * Built fresh on each readTokenBlock call from the UID, the random key and the token response.
	 */
	CardData tokenRecord;

	String subscriberId = null;
	String deviceId = null;

	final static byte[] hexDigits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
			97, 98, 99, 100, 101, 102 };

	/**
	 * randomBytes starts as null, so the first E081 tag leads to a random-number request instead
	 * of a read.
	 */
	public NfcMainView() {
		super();
		randomBytes = null;
	}

	/**
	 * System.exit(0) ends the whole process once the activity is destroyed, so static fields such
	 * as recordWriter, retryCount and needsRandom start again from their initial values on the
	 * next launch.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		backgroundIds = null;
		System.exit(0);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Location starts first so that coordinates and address can be filled in by the time a
		// result page is built.
		locationHelper = new com.mibetor.utils.LocationHelper(this);
		locationHelper.startLocation(locationListener);

		// 获取移动设备的型号
		mobileModel = Build.MODEL;
		osVersion = "android " + Build.VERSION.RELEASE;

		// 获取电话的电话号码、imei、imsi码
		TelephonyManager tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String number = tMgr.getLine1Number();
		// The line number is used when it has at least 11 characters; otherwise the device ID
		// stands in. For example, an empty line number (length 0) gives the device ID.
		phoneNumber = (number != null && number.length() >= 11) ? number
				: tMgr.getDeviceId();
		subscriberId = tMgr.getSubscriberId();
		deviceId = tMgr.getDeviceId();
		new ServerAddressThread(this).start();
		// recordWriter is static and created once per process; later onCreate calls reuse it and
		// only overwrite its device fields.
		if (recordWriter == null) {
			recordWriter = new com.mibetor.record.RecordUpload();
			recordLogger = new com.mibetor.record.VersionReport();
		}
		recordWriter.setMobile(DeviceInfoUtil
				.getPhoneNumber(getApplicationContext()));// 电话号码
		recordWriter.setImei(DeviceInfoUtil
				.getImei(getApplicationContext()));// imei码
		recordWriter.setImsi(DeviceInfoUtil
				.getImsi(getApplicationContext()));// imsi码
		recordWriter.setSoftVersion(com.mibetor.utils.AppVersion
				.getVersionName(this));
		recordWriter.setMobileModel(mobileModel);
		recordWriter.setOs(osVersion);

		// 设置背景全屏，标题不显示
		System.out.println("oncreate");
		// Full screen is set through window flags, and requestWindowFeature comes before
		// setContentView because Android rejects feature requests once content has been set.
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// 通过手势实现菜单的滑出与收回
		detector = new GestureDetector(this);
		res = this.getResources();
		imageView = (ImageView) findViewById(R.id.imageView);
		firstLayout = (LinearLayout) findViewById(R.id.firstRowLL);
		secondLayout = (LinearLayout) findViewById(R.id.secondRowLL);
		slideLayout = (RelativeLayout) findViewById(R.id.ivrl);

		dm = new DisplayMetrics(); // 构建一个DisplayMetrics对象
		// 获取窗口分辨率信息，把分辨率信息赋值给dm
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 上次保存的背景图片位置，默认为最后一张
		SharedPreferences lastStartPicPosition = getSharedPreferences(
				"startpicture", MODE_PRIVATE);
		// Defaults to the last index, 6 for the seven backgrounds, when no position has been
		// saved.
		int tempIndex = lastStartPicPosition
				.getInt("startposition", backgroundIds.length - 1);

		slideMeasure = res.getDrawable(R.drawable.sysbg).getIntrinsicHeight()
				- 2;
		int buttonWidth = res.getDrawable(R.drawable.checkupdate_clicked)
				.getIntrinsicWidth();
		int buttonHeight = res.getDrawable(R.drawable.checkupdate_clicked)
				.getIntrinsicHeight();

		// Keeps each menu button's drawable aspect ratio at a quarter of the screen width. For
		// example, a 120 by 60 drawable on a 720 px screen gives a width of 180 and a height of 60
		// / 120 * 180 = 90.
		int systemHeight = (int) ((float) buttonHeight / (float) buttonWidth
				* (dm.widthPixels / 4));

		LinearLayout.LayoutParams systemLayoutParams = new LinearLayout.LayoutParams(
				dm.widthPixels / 4, systemHeight);

		backgroundIndex = tempIndex;
		// A saved index outside backgroundIds throws here; the exception is printed and the
		// layout's own background stays, while backgroundIndex keeps the bad value.
		try {
			imageView.setBackgroundDrawable(res
					.getDrawable(backgroundIds[tempIndex]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		String DNACode_StartBlock = res
				.getString(R.string.DNACode_StartBlock);

		TextView tv2 = (TextView) findViewById(R.id.tv2);

		Drawable logo = res.getDrawable(R.drawable.logo);
		float logoHWPercent = (float) logo.getIntrinsicHeight()
				/ (float) logo.getIntrinsicWidth();

		// Logo width is 70% of the screen and its height keeps the logo's aspect ratio. For
		// example, 720 px wide gives 504, and a logo twice as wide as high gives a height of 252.
		int tv2Width = (dm.widthPixels) * 7 / 10;
		int tv2Heigth = (int) (tv2Width * logoHWPercent);
		RelativeLayout.LayoutParams tv2Layout = new RelativeLayout.LayoutParams(
				tv2Width, tv2Heigth);

		// Top margin is one tenth of the screen height, so 1280 px gives 128.
		int top = (dm.heightPixels) / 10;
		tv2Layout.setMargins(0, top, 0, 0);

		tv2.setLayoutParams(tv2Layout);

		tv2.setBackgroundDrawable(res.getDrawable(R.drawable.logo));

		/**
		 * 获取一个systemDialog对象
		 */
		infoDialog = new SizedDialog(this,
				(int) ((dm.widthPixels / dm.density * 90) / 100),
				(int) (((dm.heightPixels / dm.density) / 100) * 50),
				R.layout.layout_dialog);

		// The about and bulletin dialogs are sized in density-independent units: 90% of
		// width/density and 50% of height/density. For example, 720 by 1280 px at density 2 gives
		// 324 by 320; the exit dialog uses a fixed 300 by 236.
		exitDialog = new SizedDialog(this, 300, 236, R.layout.system_exit_dialog);

		infoDialog.setCanceledOnTouchOutside(false);

		TextView systemName = (TextView) infoDialog
				.findViewById(R.id.systemName);
		systemName.setText(res.getString(R.string.systemName));

		TextView versionInfo = (TextView) infoDialog
				.findViewById(R.id.versionInfo);
		versionInfo.setText("version"
				+ com.mibetor.utils.AppVersion.getVersionName(this));

		TextView versionRightInfo = (TextView) infoDialog
				.findViewById(R.id.versionRight);
		versionRightInfo
				.setText(res.getString(R.string.versionRight));

		final TextView comWebsite = (TextView) infoDialog
				.findViewById(R.id.comWebsite);
		comWebsite.setText(R.string.comWebsite);
		comWebsite.setOnClickListener(new WebsiteClickListener(this));

		TextView hotline = (TextView) infoDialog.findViewById(R.id.hotline);
		hotline.setText(res.getString(R.string.hotline));

		// Same size formula as the about dialog, shown with server bulletin text in titleText and
		// contentText.
		bulletinDialog = new SizedDialog(this,
				(int) ((dm.widthPixels / dm.density * 90) / 100),
				(int) (((dm.heightPixels / dm.density) / 100) * 50),
				R.layout.bulletin_dialog);
		bulletinDialog.setCanceledOnTouchOutside(false);

		titleText = (TextView) bulletinDialog.findViewById(R.id.title_text);
		contentText = (TextView) bulletinDialog
				.findViewById(R.id.content_text);

		LinearLayout infoCheckLayout = (LinearLayout) infoDialog
				.findViewById(R.id.checkLinearLayout);
		infoCheckLayout.setOnKeyListener(new IgnoreKeyListener(this));

		TextView infoCloseButton = (TextView) infoDialog
				.findViewById(R.id.bt001);
		infoCloseButton
				.setOnClickListener(new DismissFirstDialogClickListener(this));

		LinearLayout bulletinCheckLayout = (LinearLayout) bulletinDialog
				.findViewById(R.id.checkLinearLayout);
		bulletinCheckLayout.setOnKeyListener(new NoOpKeyListener(this));

		TextView bulletinCloseButton = (TextView) bulletinDialog
				.findViewById(R.id.commit_btn);
		bulletinCloseButton
				.setOnClickListener(new DismissSecondDialogClickListener(this));

		// Each menu button gets the quarter-width layout from above, a touch listener that is
		// handed the button itself, and a separate click listener for its action.
		Button usageGuideButton = (Button) findViewById(R.id.systv1);
		usageGuideButton.setLayoutParams(systemLayoutParams);
		usageGuideButton
				.setOnTouchListener(new UserGuideTouchListener(this, usageGuideButton));
		usageGuideButton.setOnClickListener(new OpenGuideClickListener(this));

		Button setSkinButton = (Button) findViewById(R.id.systv2);
		setSkinButton.setLayoutParams(systemLayoutParams);
		setSkinButton.setOnTouchListener(new SkinTouchListener(this, setSkinButton));
		setSkinButton.setOnClickListener(new OpenGalleryClickListener(this));

		// 根据语音状态显示对应的按钮背景
		Button ifPlaySoundButton = (Button) findViewById(R.id.systv3);
		ifPlaySoundButton.setLayoutParams(systemLayoutParams);
		// Any flag value other than 1 or 0 leaves the background from the layout.
		if (VoiceState.getFlag() == 1)
			ifPlaySoundButton.setBackgroundDrawable(res
					.getDrawable(R.drawable.voiceopen_normal));
		else if (VoiceState.getFlag() == 0)
			ifPlaySoundButton.setBackgroundDrawable(res
					.getDrawable(R.drawable.voiceclose_normal));

		ifPlaySoundButton
				.setOnTouchListener(new VoiceTouchListener(this, ifPlaySoundButton));
		ifPlaySoundButton.setOnClickListener(new VoiceClickListener(this,
				ifPlaySoundButton));

		Button aboutButton = (Button) findViewById(R.id.systv4);
		aboutButton.setLayoutParams(systemLayoutParams);
		aboutButton.setOnTouchListener(new AboutTouchListener(this, aboutButton));
		aboutButton.setOnClickListener(new AboutClickListener(this));

		Button checkUpdateButton = (Button) findViewById(R.id.systv7);
		checkUpdateButton.setLayoutParams(systemLayoutParams);
		checkUpdateButton.setOnTouchListener(new CheckUpdateTouchListener(this, checkUpdateButton));
		checkUpdateButton.setOnClickListener(new CheckUpdateClickListener(this));

		Button exitButton = (Button) findViewById(R.id.systv8);
		exitButton.setLayoutParams(systemLayoutParams);
		exitButton.setOnTouchListener(new ExitTouchListener(this, exitButton));
		exitButton.setOnClickListener(new CloseButtonListener(this));

		Button helpButton = (Button) findViewById(R.id.systv9);
		helpButton.setLayoutParams(systemLayoutParams);
		helpButton.setOnTouchListener(new HelpTouchListener(this, helpButton));
		helpButton.setOnClickListener(new OpenWebClickListener(this));

		// The update dialog is prepared ahead of time so checkUpdate only has to set the message
		// and show it; its positive button starts the download through DownClickListener.
		checkOnly = true;
		AlertDialog.Builder versionDialog = new AlertDialog.Builder(
				NfcMainView.this);
		versionDialog.setTitle("软件更新");
		versionDialog.setMessage("");
		versionDialog.setPositiveButton("更新",
				new DownClickListener(this));
		updateDialog = versionDialog.create();
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setCancelable(false);

		// 处理启动时的Intent
		handleTechIntent(getIntent());

		// Runs after the launch intent has already gone through handleTechIntent, so a launch by
		// tag is handled before this library load and before the dispatch filters below exist.
		com.mibetor.utils.NativeLoader.loadNativeLibrary();

		// Null on devices without NFC; onPause and enableForegroundDispatch check
		// getDefaultAdapter before using this field.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		// Each inner array is one alternative, so a tag matches dispatch when it supports any
		// single one of these technologies.
		techLists = new String[][] { new String[] { NfcV.class.getName() },
				new String[] { NfcA.class.getName() },
				new String[] { NfcF.class.getName() },
				new String[] { NfcB.class.getName() },
				new String[] { Ndef.class.getName() },
				new String[] { NdefFormatable.class.getName() },
				new String[] { IsoDep.class.getName() },
				new String[] { MifareClassic.class.getName() },
				new String[] { MifareUltralight.class.getName() }

		};

		IntentFilter filter = new IntentFilter(
				NfcAdapter.ACTION_TECH_DISCOVERED);
		try {
			filter.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
		}
		intentFilters = new IntentFilter[] { filter };
		// FLAG_ACTIVITY_SINGLE_TOP sends dispatched tags to onNewIntent of this running instance
		// instead of starting a new one.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		// Listens for the app's own "getrandom" broadcast action and for the system-dialog close
		// broadcast; both receivers keep a reference to this activity.
		registerReceiver(new RandomBroadcastReceiver(this), new IntentFilter(
				"com.norrenor.android.getrandom"));

		registerReceiver(new CloseDialogReceiver(this), new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		// setIntent makes the later getIntent calls in onResume read this intent's extras, such as
		// isSkip.
		setIntent(newIntent);
		// 如果版本未更新，设置当前Tag
		if (!updateRequired) {
			handleTechIntent(newIntent);
		} else {
			checkVersion();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		this.skipFlag = false;
		// 判断是否接收到了跳过该页面的信息
		this.skipFlag = this.getIntent().getBooleanExtra("isSkip", false);
		// 标识位为true，则按传入的位置设置背景并保存
		if (this.skipFlag) {

			// Stays 0, the first background, when the bgPicPosition extra is missing or not a
			// number.
			int numberbackgroundIds = 0;

			try {
				numberbackgroundIds = Integer.parseInt(getIntent()
						.getStringExtra("bgPicPosition"));
				System.out.println("传送后position is :" + numberbackgroundIds);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The chosen index is shown and saved as the new start picture. For example, "3" shows
			// bg04 and stores 3.
			imageView.setBackgroundDrawable(res
					.getDrawable(backgroundIds[numberbackgroundIds]));

			SharedPreferences.Editor lastStartPicPosition = getSharedPreferences(
					"startpicture", MODE_PRIVATE).edit();
			lastStartPicPosition.putInt("startposition", numberbackgroundIds);
			lastStartPicPosition.commit();

		}

		// 注册重力感应器
		if (sm != null) {
			// Accelerometer events go to the shake listener at UI rate; onStop unregisters it.
			sm.registerListener(sensorListener,
					sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}

		// Foreground dispatch is turned on in onResume and off in onPause, because Android allows
		// it only while the activity is in the foreground.
		enableForegroundDispatch();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 判断是否支持NFC功能
		if (NfcAdapter.getDefaultAdapter(this) == null) {
			showMessageDialog("该设备不支持NFC功能，不能使用该软件", true);
		}
		// 判断NFC功能是否开启
		else if (!NfcAdapter.getDefaultAdapter(this).isEnabled()) {
			new AlertDialog.Builder(NfcMainView.this)
					.setTitle("提示")
					.setMessage("NFC功能未开启，请在系统设置中先启用NFC功能")
					.setPositiveButton("是",
							new OpenNfcSettingsListener(this))
					.setNegativeButton("否",
							new DismissDialogClickListener(this)).show();
		}

		// A location request is made on every start and stopped again in onStop.
		locationHelper.requestLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();

		System.out.println("onPause");
		skipFlag = false;

		// Checked through getDefaultAdapter because nfcAdapter is null on devices without NFC.
		if (NfcAdapter.getDefaultAdapter(this) != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		resumed = true;

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Location updates and the shake sensor are released while the screen is not visible.
		locationHelper.stopLocation();

		if (sm != null) {
			sm.unregisterListener(sensorListener);
		}

		// 查找处于前台的本应用进程
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return;
			}
		}
	}

	/**
	 * 当用户用手机进行防伪验证，打开tag标签操作
	 * @param intent
	 */
	private void handleTechIntent(Intent intent) {

		// Only tag-discovered intents are handled; the launcher intent passed from onCreate does
		// nothing here.
		String action = intent.getAction();
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
			// Start times go into both operation logs; the one-way log's end time is recorded at
			// each exit of this branch.
			OperationLogger.getOneWayLog().record(TagOperationLog.startTimeKey,
					String.valueOf(System.currentTimeMillis()));
			OperationLogger.getNativeVerifyLog().record(
					NativeVerifyLog.startTimeKey,
					String.valueOf(System.currentTimeMillis()));
			// 获取到Tag标签
			currentTag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			// 获取标签ID
			tagId = currentTag.getId();
			// Reverses the ID bytes so the prefix tests run on the reversed hex. For example, an
			// ID ending in bytes 04 E0 gives a string that starts with "E004".
			byte[] reverseId = new byte[tagId.length];
			for (int i = 0; i < tagId.length; i++) {
				reverseId[i] = tagId[tagId.length - i - 1];
			}
			String id = ByteUtil.toHexString(reverseId).toUpperCase();

			// The reversed, upper-case ID is used as the record's user ID.
			recordWriter.setUserId(id);

			// 判断该验证标签是否为非法标签
			String[] techList = currentTag.getTechList();
			// A tag is treated as official only if its tech list holds the exact NfcV class name.
			boolean hasNfcv = false;
			if (techList == null || techList.length == 0) {
				hasNfcv = false;
			} else {
				for (int tlIter = 0; tlIter < techList.length; tlIter++) {
					if (techList[tlIter]
							.equals("android.nfc.tech.NfcV")) {
						hasNfcv = true;
						break;
					}
				}
			}

			// Tags without NfcV get a toast and a third-party record upload, the same as unknown
			// prefixes below.
			if (!hasNfcv) {
				Toast toast = Toast.makeText(this, "非示例官方标签,请进行确认！",
						500);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				recordWriter.setRecordType(RecordType.RECORD_THIRDPARTY);
				recordWriter.upload(
						this.getApplicationContext(),
						"http://records.example/web/mobile.log.mobile");
			} else if (id.startsWith("E004")) {
				// encryptedCode and dnaCode are passed as one-element arrays so the call can place
				// its results in them; the returned code is posted to messageHandler as the
				// message's what.
				int refCode = InventoryTagReader.inventory(currentTag, encryptedCode,
						dnaCode, messageHandler);
				Message message = messageHandler.obtainMessage();
				message.what = refCode;
				messageHandler.sendMessage(message);
			}

			else if (id.startsWith("E081")) {

				Toast randomErrorToast;
				// The E081 path cannot send the token command without random bytes, so it requests
				// them instead of reading.
				if (randomBytes == null
						|| TextUtils.isEmpty(ByteUtil
								.toHexString(randomBytes))) {
					// retryCount is static and increments after the test: calls made while it is 0
					// to 4 request a new random number, five in all, and once it reaches 5 every
					// later call posts 10002 instead.
					if (retryCount++ < 5) {
						randomErrorToast = Toast.makeText(this,
								"手机网络信号弱或服务器临时维护，请稍候再试一次。",
								500);
						randomErrorToast.setGravity(Gravity.CENTER, 0, 0);
						randomErrorToast.show();
						messageHandler
								.sendEmptyMessage(R.id.GetRandom);
					} else {
						messageHandler.sendEmptyMessage(10002);
					}
					// the tag operation ends here too, so its log has both times
					OperationLogger.getOneWayLog().record(
							TagOperationLog.endTimeKey,
							String.valueOf(System.currentTimeMillis()));

					return;
				}
				// Tag I/O happens on this thread inside readTag.
				NfcV nfcTag = NfcV.get(currentTag);
				this.readTag(nfcTag);

			} else
			{
				Toast toast = Toast.makeText(this,
						"非示例官方标签,请进行确认", 500);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				recordWriter.setRecordType(RecordType.RECORD_THIRDPARTY);
				recordWriter.upload(
						this.getApplicationContext(),
						"http://records.example/web/mobile.log.mobile");
			}

			// End time for the E004 and non-official paths; the random-missing path records its
			// own before returning early.
			OperationLogger.getOneWayLog().record(
					TagOperationLog.endTimeKey,
					String.valueOf(System.currentTimeMillis()));
		}

	}

	/**
	 * Helper method to perform actual reading operation
	 * 
	 * @param nfcTag
	 */
	private void readTag(NfcV nfcTag) {
		try {

			// connect and transceive throw IOException when the tag leaves the field, which ends
			// in the catch below.
			nfcTag.connect();

			if (nfcTag.isConnected()) {
				this.tagUid = ByteUtil
						.toHexString(this.currentTag.getId());

				if (this.tagUid != null) {
					byte[] resp = new byte[1];
					// The loop tries the two commands up to three times. After it, totalAttempts
					// is the attempt that succeeded (1 to 3), or 4 when all three failed, and resp
					// holds the last response.
					int totalAttempts;
					// 最多尝试3次
					for (totalAttempts = 1; totalAttempts < 4; totalAttempts++) {
						byte[] tagUidBytes = ByteUtil
								.hexToBytes(this.tagUid);
						// The request is the 2-byte header followed by 8 ID bytes, so the tag ID
						// must be at least 8 bytes long.
						byte[] req1 = new byte[10];

						System.arraycopy(ByteConstants.UID_HEADER, 0, req1, 0, 2);
						System.arraycopy(tagUidBytes, 0, req1, 2, 8);
						resp = nfcTag.transceive(req1);
						// A non-zero first byte is a failure status and moves on to the next
						// attempt.
						if (resp[0] != 0) {
							continue;
						}
						resp = readTokenBlock(nfcTag); // send the token command
						if (resp[0] != 0) {
							continue;
						}
						// Bytes 1 to 8 of the token response become cardKey; encryptedCode gets
						// the hex of blocks 1 to 4.
						byte[] rndBytes = new byte[8];
						System.arraycopy(resp, 1, rndBytes, 0, 8);
						this.cardKey = rndBytes;
						byte[] cardData = readCardBlocks(nfcTag); // read card data
						encryptedCode[0] = ByteUtil
								.toHexString(cardData);

						messageHandler.obtainMessage(R.id.NFC_Success)
								.sendToTarget();

						break;
					}
					// The counter adds up attempts across reads. For example, a stored index of 2
					// becomes 3 after a first-try success, or 6 after three failures.
					tagCounter.setKey(tagUid);
					tagCounter.setIndex(totalAttempts + tagCounter.getIndex());

					// Status 15 in the last response asks for a new random number. Any other
					// non-zero status is posted as NFC_Error with the code as a string, and the
					// tag is closed. Status 0 falls through to the close below.
					if (resp[0] == 15) {
						needsRandom = true;
						messageHandler.obtainMessage(R.id.GetRandom)
								.sendToTarget();
					}

					else if (resp[0] != 0) {
						messageHandler.obtainMessage(R.id.NFC_Error,
								String.valueOf(resp[0]))
								.sendToTarget();

						nfcTag.close();
						return;
					}
				} else {
					Toast toast = Toast.makeText(this, "未检测到信息，请对准RFID感应区",
							500);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			} else {
				Toast toast = Toast.makeText(this, "未检测到信息，请对准RFID感应区",
						500);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			nfcTag.close();

		} catch (IOException e) {
			try {
				nfcTag.close();
			} catch (IOException closeError) {
			}
			Toast toast = Toast.makeText(this, "未检测到信息，请对准RFID感应区", 500);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}
	}

	static void showWarningDialog(NfcMainView view, String message) {
		// Shows the dialog with the warn icon; showAlertDialog shows the same dialog with the
		// alert icon.
		view.showMessageDialog(message, true);
	}

	/**
	 * 打开带token的验证结果页面
	 */
	static void openVerifyPage(NfcMainView view, String uid, String reverseUid,
			String random, String token, int tokenNum, String keyIndex) {
		// Without a network the page is not opened and only a toast is shown.
		if (!isNetworkAvailable(view)) {
			Toast toast = Toast.makeText(view,
					"您的网络未畅通，请确保网络畅通后再次靠近瓶盖进行验证", 500);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Parameters are joined onto headUrl as given. String.valueOf turns a null headUrl
			// into the text "null", and null field values are appended the same way.
			String url = new StringBuilder(String.valueOf(view.headUrl))
					.append("uid=").append(uid)
					.append("&jiamiuii=").append(view.encryptedCode[0])
					.append("&jiemiuii=").append(view.decryptedCode)
					.append("&dna=").append(view.dnaCode[0])
					.append("&mobile=").append(view.phoneNumber)
					.append("&coordinate=").append(view.coordinates)
					.append("&address=").append(view.address)
					.append("&os=").append(view.osVersion)
					.append("&version=")
					.append(com.mibetor.utils.AppVersion
							.getVersionName(view.getApplicationContext()))
					.append("&random=").append(random)
					.append("&token=").append(token)
					.append("&reverseUid=").append(reverseUid)
					.append("&tokennum=").append(tokenNum)
					.append("&keyIndex=").append(keyIndex)
					.append("&imei=").append(view.deviceId)
					.append("&imsi=").append(view.subscriberId)
					.append("&mobilemodel=").append(view.mobileModel)
					.append("&softversion=")
					.append(com.mibetor.utils.AppVersion.getVersionName(view))
					.toString();
			// Cleared only after the URL has been built, so the next read starts from empty
			// strings.
			view.encryptedCode[0] = "";
			view.decryptedCode = "";
			// The result activity gets the URL plus the device fields again as separate extras.
			Intent intent = new Intent(view, WebViewActivity.class);
			intent.putExtra("VoiceState", VoiceState.getFlag());
			intent.putExtra("url", url);
			intent.putExtra("coordinate", view.coordinates);
			intent.putExtra("address", view.address);
			intent.putExtra("mobile", view.phoneNumber);
			intent.putExtra("moblieOS", view.osVersion);
			intent.putExtra("imei", view.deviceId);
			intent.putExtra("imsi", view.subscriberId);
			intent.putExtra("mobilemodel", view.mobileModel);
			intent.putExtra("softversion",
					com.mibetor.utils.AppVersion.getVersionName(view));
			view.startActivity(intent);
		}
	}

	/**
	 * @param message
	 * @param isNetSetting
	 */
	final void showMessageDialog(String message, final boolean isNetSetting) {
		// The flag chooses only the icon: warn when true, alert when false.
		int drawableId = isNetSetting ? R.drawable.warn : R.drawable.alert;
		try {
			// Any dialog still showing is cancelled first, so at most one message dialog from here
			// is on screen.
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.cancel();
			}
			alertDialog = new AlertDialog.Builder(NfcMainView.this)
					.setIcon(drawableId)
					.setNegativeButton("关闭", dismissListener).setMessage(message)
					.create();
			alertDialog.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * 版本检测
	 * @param checkOnly
	 */

	private void checkUpdate(boolean checkOnly) {
		// The parameter hides the field of the same name; the field is reached through
		// this.checkOnly. True means a version was compared, false means the server code is not
		// higher.
		if (checkOnly) {
			if (com.mibetor.utils.AppVersion.getVersionName(
					NfcMainView.this).equalsIgnoreCase(
					downLoadVersionName)) {
				// Equal version names show the up-to-date toast only for a check the user asked
				// for; silent checks stay quiet.
				if (!this.checkOnly) {

					Toast updateToast = Toast.makeText(
							NfcMainView.this,"当前版本:"
									+ com.mibetor.utils.AppVersion
											.getVersionName(NfcMainView.this)
									+ "\n为最新版本，无需更新！",
							500);
					updateToast.setGravity(Gravity.CENTER, 0,
							0);
					updateToast.show();
				}
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("当前版本：")
						.append(com.mibetor.utils.AppVersion
								.getVersionName(NfcMainView.this))
						.append("\n").append("发现新版本：")
						.append(downLoadVersionName).append("\n")
						.append("请更新到最新版本，以保证查询结果正确");
				updateDialog.setMessage(sb.toString());
				updateDialog.show();

			}
		} else {
			// A silent check with nothing to update fetches the bulletin; a check the user asked
			// for shows the up-to-date toast.
			if (this.checkOnly) {
				bulletinTask = new BulletinFetchTask(messageHandler, serverUrl);

				bulletinTask.execute();
			} else {
				Toast updateToast = Toast.makeText(NfcMainView.this,
						"当前版本:"
								+ com.mibetor.utils.AppVersion
										.getVersionName(NfcMainView.this)
								+ "\n为最新版本，无需更新！", 500);
				updateToast.setGravity(Gravity.CENTER, 0, 0);
				updateToast.show();
			}
		}
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info == null) {
			return false;
		} else {
			// Needs an active network that reports itself available and the background-data
			// setting turned on.
			return info.isAvailable()
					&& cm.getBackgroundDataSetting();
		}
	}

	/**
	 * 处理服务器返回的版本信息，格式为 版本号:版本名
	 */
	static void handleVersionResponse(NfcMainView view, String response)
			throws android.content.pm.PackageManager.NameNotFoundException {
		// Cancels the dialog that checkVersion created through startUpdateAction, so that must run
		// before this.
		view.progressDialog.cancel();
		// The response is "code:name". For example, "12:2.1" against a local code of 11 shows the
		// update dialog and sets updateRequired, while "12:2.1:beta" also takes only "2.1" as the
		// name. Without a colon nothing happens past the cancel, and a non-numeric code throws
		// NumberFormatException.
		String[] parts = response.split(":");
		int localVersionCode = com.mibetor.utils.AppVersion.getVersionCode(view);
		if (parts.length > 1) {
			view.updateVersionCode = Integer.parseInt(parts[0]);
			view.downLoadVersionName = parts[1];
			if (view.updateVersionCode > localVersionCode) {
				// Dismissed first because checkUpdate(true) shows it again with the new message.
				view.updateDialog.dismiss();
				view.checkUpdate(true);
				view.updateRequired = true;
			} else {
				view.checkUpdate(false);
			}
		}
	}

	/**
	 * 获取随机数：从服务器获取，或在本地生成
	 */
	static void requestRandom(NfcMainView view, boolean fromServer) {
		// Each request starts a fresh one-way log with the random-request start time.
		OperationLogger.getOneWayLog().reset();
		OperationLogger.getOneWayLog().record(RandomTimingLog.startTimeKey,
				String.valueOf(System.currentTimeMillis()));
		if (fromServer) {
			// A new cached pool per call keeps the task off AsyncTask's default shared executor.
			ExecutorService service = Executors.newCachedThreadPool();
			try {
				// A null randomTask on the first call throws here; the catch drops that exception.
				view.randomTask.cancel(true);
			} catch (Exception e) {
			}
			view.randomTask = new RandomQueryTask(view.messageHandler,
					view.serverUrl);
			view.randomTask.executeOnExecutor(service);
		} else {
			// Locally generated bytes are stored straight away; no message is posted from this
			// branch.
			view.randomBytes = ByteUtil.generateRandom();
		}
	}

	/**
	 * 发送token指令
	 * @param tag
	 * @return
	 * @throws IOException
	 */
	private byte[] readTokenBlock(NfcV tag) throws IOException {
		tokenRecord = new CardData();
		tokenRecord.cardType = this.tagUid;
		tokenRecord.uid = new byte[8];
		tokenRecord.key = new byte[4];
		tokenRecord.response = new byte[8];

		// Seven bytes: the 3-byte token header and the first 4 random bytes.
		byte[] req = new byte[7];
		// tokenRecord.key holds 4 bytes, so a randomBytes array of any other length throws on the
		// second copy, or on the first if it is null or shorter. The exception is dropped and the
		// request is sent with whatever was copied.
		try {
			System.arraycopy(ByteConstants.TOKEN_HEADER, 0, req, 0,
					3);
			System.arraycopy(this.randomBytes, 0, req, 3, 4);
			System.arraycopy(this.randomBytes, 0, tokenRecord.key, 0,
					this.randomBytes.length);
		} catch (Exception e) {
		}
		byte[] resp = null;
		byte[] answer = tag.transceive(req);
		// Only a 0 status byte keeps response bytes 1 to 8 in tokenRecord.
		if (answer[0] == 0) {
			resp = new byte[8];
			System.arraycopy(answer, 1, resp, 0, 8);

		}
		// tokenRecord.uid holds 8 bytes, so a tag ID longer than that throws here.
		System.arraycopy(this.tagId, 0, tokenRecord.uid, 0,
				this.tagId.length);
		if (resp != null) {
			System.arraycopy(resp, 0, tokenRecord.response, 0, resp.length);
		}

		// Returns the whole raw answer, status byte included; readTag tests byte 0 and takes bytes
		// 1 to 8 itself.
		return answer;

	}

	final void checkVersion() {
		if (!isNetworkAvailable(NfcMainView.this)) {
			Toast toast = Toast.makeText(NfcMainView.this,
					"您的网络未畅通，请确保网络畅通后再次靠近瓶盖进行验证", 500);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The progress dialog is created before the checker starts so that
			// handleVersionResponse has one to cancel.
			startUpdateAction("getVersion");
			new com.mibetor.update.VersionChecker(NfcMainView.this, serverUrl)
					.execute();
		}
	}

	/**
	 * 打开不带token的验证结果页面
	 */
	static void openQueryPage(NfcMainView view) {
		if (isNetworkAvailable(view)) {
			byte[] id = view.currentTag.getId();
			// Reverses exactly 8 bytes, so the tag ID must be at least 8 bytes long.
			byte[] reverseId = new byte[8];
			for (int i = 0; i < 8; i++) {
				reverseId[i] = id[7 - i];
			}
			view.reversedUid = ByteUtil.toHexString(reverseId).toUpperCase();
			// Cleared before the URL is built, so this page always carries empty jiamiuii and
			// jiemiuii values.
			view.encryptedCode[0] = "";
			view.decryptedCode = "";
			String url = new StringBuilder(String.valueOf(view.headUrl))
					.append("uid=").append(view.reversedUid)
					.append("&jiamiuii=").append(view.encryptedCode[0])
					.append("&jiemiuii=").append(view.decryptedCode)
					.append("&dna=").append(view.dnaCode[0])
					.append("&mobile=").append(view.phoneNumber)
					.append("&coordinate=").append(view.coordinates)
					.append("&address=").append(view.address)
					.append("&os=").append(view.osVersion)
					.append("&imei=").append(view.deviceId)
					.append("&imsi=").append(view.subscriberId)
					.append("&mobilemodel=").append(view.mobileModel)
					.append("&softversion=")
					.append(com.mibetor.utils.AppVersion.getVersionName(view))
					.toString();
			// Unlike openVerifyPage this passes headurl and leaves out the mobile extra.
			Intent intent = new Intent(view, WebViewActivity.class);
			intent.putExtra("VoiceState", VoiceState.getFlag());
			intent.putExtra("url", url);
			intent.putExtra("headurl", view.headUrl);
			intent.putExtra("coordinate", view.coordinates);
			intent.putExtra("address", view.address);
			intent.putExtra("moblieOS", view.osVersion);
			intent.putExtra("imei", view.deviceId);
			intent.putExtra("imsi", view.subscriberId);
			intent.putExtra("mobilemodel", view.mobileModel);
			intent.putExtra("softversion",
					com.mibetor.utils.AppVersion.getVersionName(view));
			view.startActivity(intent);
			return;
		}
		Toast toast = Toast.makeText(view,
				"您的网络未畅通，请确保网络畅通后再次靠近瓶盖进行验证", 500);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	static void showAlertDialog(NfcMainView view, String message) {
		view.showMessageDialog(message, false);
	}

	private static byte[] readCardBlocks(NfcV nfcTag) {
		int i = 0;
		// Starts at 24 bytes of capacity and grows as needed; a full read gives 16 bytes, which is
		// 32 hex characters in encryptedCode.
		ByteArrayBuffer byteBuff = new ByteArrayBuffer(24);
		// 依次读取第1到第4块
		while (i < 4) {
			// Reads blocks 1 to 4 with a 3-byte request: the 2-byte read header and the block
			// number.
			byte blockNumber = (byte) (i + 1);
			try {
				byte[] req = new byte[3];
				System.arraycopy(ByteConstants.READ_BLOCK_HEADER, 0, req, 0, 2);
				req[2] = blockNumber;
				byte[] res = nfcTag.transceive(req);
				// A block with a non-zero status is skipped and the loop moves on. For example, a
				// failed block 3 leaves 12 bytes.
				if (res[0] == 0) {
					byteBuff.append(res, 1, 4);
				}
				i++;
				continue;
			} catch (Exception e) {
			}
			// Reached only when a transceive throws; the blocks read so far are returned.
			break;
		}
		return byteBuff.toByteArray();
	}

	final void enableForegroundDispatch() {

		// Devices without NFC skip dispatch, since nfcAdapter is null there.
		if (NfcAdapter.getDefaultAdapter(this) == null) {
			return;
		}
		nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters,
				techLists);
	}

	static void showVerifyFailedToast(NfcMainView view) {
		Toast toast = Toast.makeText(view, "标签验证失败，请重试！", 500);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	static void uploadNativeVerifyLog(NfcMainView view) {
		// The native-verify log is snapshotted on the caller's thread and uploaded on a new
		// thread.
		HashMap map = OperationLogger.getNativeVerifyLog().snapshot();
		new Thread(new ReportLogRunnable(view, map)).start();
	}

	static void showNoTagInfoToast(NfcMainView view) {
		Toast toast = Toast.makeText(view, "未检测到信息，请对准RFID感应区", 500);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	static void handleServerTimeout(NfcMainView view) {
		view.showMessageDialog("访问服务器超时，请稍后再试", false);
		// Dispatch is switched back on after the timeout so the next tag can be read.
		view.enableForegroundDispatch();
	}

	static void uploadOneWayLog(NfcMainView view) {
		// Both one-way log helpers snapshot the same log; they differ only in the runnable that
		// sends it.
		HashMap map = OperationLogger.getOneWayLog().snapshot();
		new Thread(new UploadDataRunnable(view, map)).start();
	}

	static void reportOneWayLog(NfcMainView view) {
		HashMap map = OperationLogger.getOneWayLog().snapshot();
		new Thread(new SubmitParamsRunnable(view, map)).start();
	}

	protected final void scheduleUiTask() {
		// Posted rather than run directly, so UpdateReadyRunnable runs later on the handler's
		// thread.
		uiHandler.post(new UpdateReadyRunnable(this));
	}

	public final void sendUiMessage(Message message) {
		uiHandler.sendMessage(message);
	}

	protected final void startUpdateAction(String command) {
		// Commands are compared with ==, so a branch runs only when the caller passes the string
		// literal itself, which Java interns; an equal string built at run time picks neither
		// branch.
		if (command == "getVersion") {
			progressDialog = new ProgressDialog(NfcMainView.this);
			progressDialog.setMax(100);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setTitle("正在获取最新版本               ");
			progressDialog.setMessage("请稍后...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Silent checks create the dialog but keep it hidden.
			if (!checkOnly) {
				progressDialog.show();
			}

		} else if (command == "down") {

			// Device and version details are reported before the download starts, whether or not a
			// network is available.
			recordLogger.setMobile(DeviceInfoUtil
					.getPhoneNumber(getApplicationContext()));
			recordLogger
					.setImei(DeviceInfoUtil
							.getImei(getApplicationContext()));// imei码
			recordLogger.setImsi(DeviceInfoUtil
					.getImsi(getApplicationContext()));// imsi码
			recordLogger.setSoftVersion(com.mibetor.utils.AppVersion
					.getVersionName(this));
			recordLogger.setNewVersion(downLoadVersionName);
			recordLogger.setMobileModel(mobileModel);
			recordLogger.setOs(osVersion);
			recordLogger
					.report(this.getApplicationContext(),
							"http://records.example/web/mobile.softversion.device");

			progressDialog = new ProgressDialog(NfcMainView.this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置对话框风格为水平进度
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.setIndeterminate(false);
			progressDialog.setTitle("正在下载                             ");
			progressDialog.setMessage("请稍后...");

			// Without a network the download dialog is created but not shown, and no thread
			// starts.
			if (!isNetworkAvailable(NfcMainView.this)) {
				Toast updateFailToast = Toast.makeText(NfcMainView.this,
						"不能正常连接网络，系统无法进行更新！", 500);
				updateFailToast.setGravity(Gravity.CENTER, 0, 0);
				updateFailToast.show();

			} else {

				String tmpUpdateUrl = updateBaseUrl + apkFileName;

				progressDialog.show();
				downloadThread = new ApkDownloadThread(NfcMainView.this, tmpUpdateUrl);
				downloadThread.start();
			}
		}

	}

	protected final void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens the file named apkFileName in the external storage root with the package-archive
		// MIME type, which hands it to the system installer.
		File choiceFile = new File(Environment.getExternalStorageDirectory(),
				apkFileName);
		i.setDataAndType(Uri.fromFile(choiceFile),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Toggles on a leftward drag longer than 200 px, or on any horizontal speed above 250 in
		// either direction. For example, a rightward fling at 400 also toggles the panel.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				|| Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			if (slideState == 0) {
				// Opening moves the panel up by slideMeasure and shows both button rows; closing
				// reverses this.
				animation = new TranslateAnimation(0, 0, 0, -slideMeasure);
				animation.setDuration(300);
				slideState = 1;
				firstLayout.setVisibility(LinearLayout.VISIBLE);
				secondLayout.setVisibility(LinearLayout.VISIBLE);

			} else if (slideState == 1) {
				animation = new TranslateAnimation(0, 0, -slideMeasure, 0);
				animation.setDuration(300);
				slideState = 0;
				firstLayout.setVisibility(LinearLayout.INVISIBLE);
				secondLayout.setVisibility(LinearLayout.INVISIBLE);
			}

			animation.setFillAfter(true);
			slideLayout.startAnimation(this.animation);
		}
		// Returns true for every fling, including those below both thresholds.
		return true;
	}

	/**
	 * 退出应用前的对话框操作
	 * @param key
	 * @param e
	 * @return
	 */
	@Override
	public boolean onKeyDown(int key, KeyEvent e) {

		if (key == KeyEvent.KEYCODE_BACK) {
			// With the panel open, back closes it; otherwise it shows the exit dialog.
			if (slideState == 1) {
				animation = new TranslateAnimation(0, 0, -slideMeasure, 0);
				animation.setDuration(300);
				slideState = 0;
				slideLayout.startAnimation(this.animation);
				firstLayout.setVisibility(LinearLayout.INVISIBLE);
				secondLayout.setVisibility(LinearLayout.INVISIBLE);
			} else {

				exitDialog.show();
				exitDialog.setCanceledOnTouchOutside(false);

				TextView exitText = (TextView) exitDialog
						.findViewById(R.id.text2TV);
				TextView exitTextCommit = (TextView) exitDialog
						.findViewById(R.id.text3TV);
				// The exit dialog's listeners are set again on every back press, replacing the
				// earlier ones.
				exitText.setOnClickListener(new DismissPopupClickListener(this));
				exitTextCommit.setOnClickListener(new ExitButtonListener(this));

			}
		}
		return false;

	}

	@Override
	public void onLongPress(MotionEvent e) {
		System.out.println("长按！！！！！！！！！！！！");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Each touch the activity receives goes to the gesture detector, which calls onFling to
		// move the menu panel.
		return this.detector.onTouchEvent(event);
	}

}
