/*
 * Covers the main screen's background server work: the random fetched at start, the notice, the
 * version check with APK download, and the record sent per tag, along with their failure paths.
 * Tests run against the server object from AppTestBase and force failures with stopVendorServer.
 * They wait with idleUntil, idleFor, awaitLog and awaitRecords because the requests finish off the
 * main thread. Failures are judged mostly by counting toasts and dialogs, so a test can tell how
 * many reports one failure produced.
 */
package com.norrenor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.mibetor.net.BulletinFetchTask;
import com.mibetor.utils.NetUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.nfc.Iso15693Tag;

public class ServerJobsTest extends AppTestBase {
	/**
	 * The toast text the app shows when a server call times out, as the failure tests below expect
	 * it.
	 */
	static final String TIMEOUT = "您的网络未畅通，请确保网络畅通后再次靠近瓶盖进行验证";

	@Test
	public void mainScreenStartFetchesRandomAndShowsNotice() {
		NfcMainView view = startMainScreen();
		// The server address read at start, with its query head; the verify URLs in TagVerifyTest
		// begin with this same string.
		assertEquals("http://127.0.0.1/verifyweb/mobile.verify.mobile?", view.headUrl);
		List<String> randoms = server.issuedRandoms();
		assertEquals(1, randoms.size());
		// The random is held as bytes; hex-encoded and upper-cased, it must equal the string the
		// server issued.
		assertEquals(randoms.get(0), ByteUtil.toHexString(view.randomBytes).toUpperCase());
		assertEquals("公告", view.titleText.getText().toString());
		assertEquals("系统将于今晚维护", view.contentText.getText().toString());
		assertFalse(view.updateDialog.isShowing());
		assertFalse(view.progressDialog.isShowing());
		assertTrue(awaitLog("获取随机数开始时间").contains("后台返回结果：" + randoms.get(0)));
	}

	@Test
	public void failedRandomRequestIsAskedAgain() throws Exception {
		server.setRandomAvailable(false);
		NfcMainView view = Robolectric.buildActivity(NfcMainView.class).setup().get();
		awaitLog("后台返回结果：NULL");
		assertNull(view.randomBytes);
		// While no random is held, the static enabled flag stays false.
		assertFalse(NfcMainView.enabled);
		// Once the server answers again, the app's own retry stores a random without any further
		// action from the test.
		server.setRandomAvailable(true);
		idleUntil("the random asked again", () -> view.randomBytes != null);
		assertEquals(server.issuedRandoms().get(0),
				ByteUtil.toHexString(view.randomBytes).toUpperCase());
	}

	@Test
	public void serverDownIsReportedWhenTheRandomFailsAgain() {
		stopVendorServer();
		NfcMainView view = startMainScreen();
		idleUntil("the server address", () -> view.headUrl != null);
		// With the server down, the random asked for at start fails with neither a toast nor a
		// dialog; only a tag tapped afterwards brings the time-out toast.
		awaitRandomRequestEnd(view);
		idleFor(500);
		assertNull(view.randomBytes);
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		tap(new Iso15693Tag(uid("E081000012345678"), blocks(8), TagVerifyTest.KEY));
		idleUntil("the time-out toast", () -> TIMEOUT.equals(ShadowToast.getTextOfLatestToast()));
		// the random asked again after the report fails without another report
		idleFor(500);
		// Exactly two toasts after a further 500 ms, so the retried random failing again adds no
		// third one.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void failedNoticeRequestIsReported() {
		NfcMainView view = startMainScreen();
		stopVendorServer();
		// Runs the notice fetch again by hand, with the screen's own handler and server URL, after
		// the server is stopped, so that its failure is reported through that handler.
		new BulletinFetchTask(view.messageHandler, view.serverUrl).execute();
		idleUntil("the time-out toast", () -> TIMEOUT.equals(ShadowToast.getTextOfLatestToast()));
		idleFor(500);
		// One toast only: the failed notice is reported once.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void menuUpdateCheckWithCurrentVersionSaysLatest() {
		NfcMainView view = startMainScreen();
		// The menu view systv7 starts the version check. The progress dialog shows at once and
		// closes when the answer comes.
		view.findViewById(R.id.systv7).performClick();
		assertTrue(view.progressDialog.isShowing());
		idleUntil("the latest-version toast", () -> ShadowToast.shownToastCount() > 0);
		// The server reports the app's own version, 1.3, so the app toasts that it is current
		// instead of offering an update.
		assertEquals("当前版本:1.3\n为最新版本，无需更新！", ShadowToast.getTextOfLatestToast());
		assertFalse(view.progressDialog.isShowing());
		assertFalse(view.updateDialog.isShowing());
	}

	@Test
	public void newerVersionIsDownloadedReportedAndInstalled() throws Exception {
		NfcMainView view = startMainScreen();
		// With 4:1.4 the server offers version 1.4, which is newer than the app's 1.3, so the
		// update dialog appears.
		server.setVersion("4:1.4");
		view.findViewById(R.id.systv7).performClick();
		idleUntil("the update dialog", () -> view.updateDialog.isShowing());
		assertTrue(shadowOf(view.updateDialog).getMessage().toString().contains("发现新版本：1.4"));

		// Accepting starts the download, whose end shows as the install prompt. By then the
		// progress is 100 and the file on external storage holds the server's APK bytes.
		press(view.updateDialog, DialogInterface.BUTTON_POSITIVE);
		idleUntil("the install prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "是否安装新的应用".equals(String.valueOf(
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(100, view.progressDialog.getProgress());
		File apk = new File(Environment.getExternalStorageDirectory(), "MTAndroid.apk");
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		// The download is also reported to the server as one record of type 0003, carrying both
		// versions and the device and location fields.
		Map<String, String> report = awaitRecords(VERSION_RECORDS, 1).get(0);
		assertEquals("0003", report.get("type"));
		assertEquals("1.3", report.get("softversion"));
		assertEquals("1.4", report.get("newversion"));
		assertEquals("860000000000001", report.get("imei"));
		assertEquals("460000000000009", report.get("imsi"));
		assertEquals("13800138000", report.get("mobile"));
		assertEquals(Build.MODEL, report.get("mobilemodel"));
		assertEquals("26.571983", report.get("latitude"));

		// Accepting the install prompt starts a view intent for the saved file with the
		// package-archive type, and finishes the main screen.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent install = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(view.isFinishing());
	}

	@Test
	public void failedVersionRequestShowsNoDialog() {
		NfcMainView view = startMainScreen();
		// The server is stopped after start, so only the version request fails. The progress
		// dialog still closes, but no dialog or toast follows.
		stopVendorServer();
		view.findViewById(R.id.systv7).performClick();
		assertTrue(view.progressDialog.isShowing());
		idleUntil("the version answer", () -> !view.progressDialog.isShowing());
		assertFalse(view.updateDialog.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void tagRecordCarriesDeviceAndLocationFields() {
		startMainScreen();
		tap(new Iso15693Tag(uid("E0A0000012345678"), blocks(8), null));
		Map<String, String> record = awaitRecords(RECORDS, 1).get(0);
		assertEquals("E0A0000012345678", record.get("uid"));
		assertEquals("860000000000001", record.get("imei"));
		assertEquals("460000000000009", record.get("imsi"));
		assertEquals("13800138000", record.get("mobile"));
		assertEquals(Build.MODEL, record.get("mobilemodel"));
		assertEquals("android " + Build.VERSION.RELEASE, record.get("os"));
		assertEquals("1.3", record.get("softversion"));
		// coordinate joins the fix's full digits with '*', while latitude and longitude are
		// rounded to six decimals: 26.5719834 becomes 26.571983 and 106.7181459 becomes
		// 106.718146.
		assertEquals("26.5719834*106.7181459", record.get("coordinate"));
		assertEquals("26.571983", record.get("latitude"));
		assertEquals("106.718146", record.get("longitude"));
		assertEquals("贵州省仁怀市茅台镇", record.get("address"));
		assertEquals("1", record.get("log"));
	}

	@Test
	public void noLogIsWrittenWhileLoggingIsOff() {
		// With logging switched off, the tag still opens the result page, so the flow ran; yet
		// after 300 ms of idling the log text is empty.
		NetUtils.logEnabled = false;
		NfcMainView view = startMainScreen();
		tap(new Iso15693Tag(uid("E081000012345678"), blocks(8), TagVerifyTest.KEY));
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(view).getNextStartedActivity().getComponent().getClassName());
		idleFor(300);
		assertEquals("", logText());
	}
}
