package com.norrenor.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mibetor.log.OperationLogger;
import com.mibetor.utils.NetUtils;
import com.saito.logging.file.LogFileWriter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.util.DataSource;

import example.nfc.Iso15693Tag;
import example.vendor.VendorServer;

/**
 * The device as a person has it (NFC on, network up, a phone line, a location fix) and the
 * vendor's server stand-in on 127.0.0.1, for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String TAG_DB = "/verifyweb/mobile.log.mobile";
	static final String RECORDS = "/web/mobile.log.mobile";
	static final String VERSION_RECORDS = "/web/mobile.softversion.device";
	static final byte[] APK = new byte[40 * 1024];

	Application app;
	VendorServer server;
	boolean serverRunning;
	ActivityController<NfcMainView> mainController;

	@Before
	public void setUpDevice() throws IOException {
		app = RuntimeEnvironment.getApplication();
		// the app's statics outlive a test in the sandbox
		NfcMainView.recordWriter = null;
		NfcMainView.recordLogger = null;
		NfcMainView.retryCount = 0;
		NfcMainView.needsRandom = true;
		NfcMainView.nfcEnabled = true;
		NfcMainView.enabled = true;
		VoiceState.setFlag(1);
		NetUtils.logEnabled = true;
		OperationLogger.reset();
		ShadowNfcV.clearField();

		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
		ConnectivityManager connectivity = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setBackgroundDataSetting(true);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		TelephonyManager telephony = (TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setLine1Number("13800138000");
		shadowOf(telephony).setDeviceId("860000000000001");
		shadowOf(telephony).setSubscriberId("460000000000009");
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(26.5719834);
		fix.setLongitude(106.7181459);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		ShadowAddressGeocoder.addressLine = "贵州省仁怀市茅台镇";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.identify),
				new ShadowMediaPlayer.MediaInfo(300, 0));

		server = new VendorServer("3:1.3", APK);
		server.setNotice("公告", "系统将于今晚维护", "http://www.vendor.example/notice");
		server.start();
		serverRunning = true;
	}

	@After
	public void stopServer() {
		if (serverRunning) {
			stopVendorServer();
		}
	}

	void stopVendorServer() {
		server.stop();
		serverRunning = false;
	}

	/** Runs the main thread's work until done holds, while background threads go on. */
	static void idleUntil(String what, BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Runs the main thread's work for the given real time. */
	static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the main screen and waits until its start-up talk with the server is done. */
	NfcMainView startMainScreen(Intent intent) {
		mainController = Robolectric.buildActivity(NfcMainView.class, intent).setup();
		final NfcMainView view = mainController.get();
		if (serverRunning) {
			idleUntil("the random number and the notice", new BooleanSupplier() {
				public boolean getAsBoolean() {
					return view.randomBytes != null && view.bulletinDialog.isShowing();
				}
			});
		}
		return view;
	}

	/** Waits until the main screen's latest random request has ended, answered or not. */
	static void awaitRandomRequestEnd(final NfcMainView view) {
		idleUntil("the random request to end", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return view.randomTask != null
						&& view.randomTask.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
	}

	NfcMainView startMainScreen() {
		return startMainScreen(new Intent(app, NfcMainView.class));
	}

	/** Puts the tag in the field and hands it to the running main screen as Android does. */
	void tap(Iso15693Tag tag) {
		ShadowNfcV.bringIntoField(tag);
		mainController.newIntent(techIntent(nfcTag(tag.getUid(), true)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a dialog button as a person does; the dialog answers on the main thread. */
	static void press(android.app.AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent techIntent(Tag tag) {
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
	}

	/** An Android Tag with that id, of ISO 15693 (NfcV) or of ISO 14443-A (NfcA) technology. */
	static Tag nfcTag(byte[] id, boolean nfcV) {
		Bundle extras = new Bundle();
		if (nfcV) {
			extras.putByte("respflags", (byte) 0);
			extras.putByte("dsfid", (byte) 0);
		} else {
			extras.putShort("sak", (short) 0);
			extras.putByteArray("atqa", new byte[] { 0x44, 0x00 });
		}
		return Tag.createMockTag(id, new int[] { nfcV ? 5 : 1 }, new Bundle[] { extras }, 1);
	}

	/** A tag UID as Android gives it (least significant byte first) from its printed form. */
	static byte[] uid(String printed) {
		byte[] msbFirst = ByteUtil.hexToBytes(printed);
		byte[] id = new byte[msbFirst.length];
		for (int i = 0; i < id.length; i++) {
			id[i] = msbFirst[id.length - 1 - i];
		}
		return id;
	}

	/** Waits until the server stand-in has kept that many records at the path. */
	List<Map<String, String>> awaitRecords(final String path, final int count) {
		idleUntil(count + " records at " + path, new BooleanSupplier() {
			public boolean getAsBoolean() {
				return server.records(path).size() >= count;
			}
		});
		return server.records(path);
	}

	/** Waits until the app's log file holds the text, and gives the whole file. */
	String awaitLog(final String text) {
		idleUntil("the log to hold " + text, new BooleanSupplier() {
			public boolean getAsBoolean() {
				return logText().contains(text);
			}
		});
		return logText();
	}

	String logText() {
		try {
			File log = new File(app.getFilesDir(), LogFileWriter.FILE_NAME);
			return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[][] blocks(int count) {
		byte[][] blocks = new byte[count][];
		for (int i = 0; i < count; i++) {
			blocks[i] = new byte[] { (byte) i, (byte) (i + 0x10), (byte) (i + 0x20), (byte) (i + 0x30) };
		}
		return blocks;
	}
}
