/*
 * Drives tag taps on the main screen and checks where each kind of tag leads. A keyed tag opens
 * the result page with its token in the URL, while a keyless tag is counted and finally recorded
 * as not passed. A 28-block tag either opens the query page or fails the check, and some tags are
 * flagged as not official. The random-less cases stop the server so that taps meet the app's retry
 * and error paths. Expected values come from the same Iso15693Tag the app reads through
 * ShadowNfcV, such as its token for the issued random.
 */
package com.norrenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.mibetor.log.OperationLogger;
import com.mibetor.log.RandomTimingLog;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import example.nfc.Iso15693Tag;

public class TagVerifyTest extends AppTestBase {
	/**
	 * The key the emulated tags derive their token from; other test classes reuse it to build a
	 * tag that verifies.
	 */
	static final byte[] KEY = "bottle-cap-key-1".getBytes();

	@Test
	public void tokenTagOpensVerifyPageWithTheTagsToken() {
		NfcMainView view = startMainScreen();
		List<String> randoms = server.issuedRandoms();
		// The last random issued is the one the screen holds when the tag is tapped.
		String random = randoms.get(randoms.size() - 1);
		Iso15693Tag tag = new Iso15693Tag(uid("E081000012345678"), blocks(8), KEY);
		tap(tag);

		Intent page = shadowOf(view).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		// The expected token is computed by the emulated tag itself from the same random, so the
		// URL must carry the tag's answer unchanged.
		String token = ByteUtil.toHexString(tag.token(ByteUtil.hexToBytes(random))).toUpperCase();
		assertTrue(url, url.startsWith("http://127.0.0.1/verifyweb/mobile.verify.mobile?"
				+ "uid=E081000012345678&jiamiuii=01112131021222320313233304142434&"));
		assertEquals(1, ShadowNfcV.sent(0xB2));
		// reverseUid is the UID's bytes in reverse order: E0 81 00 00 12 34 56 78 becomes 78 56 34
		// 12 00 00 81 E0.
		assertTrue(url, url.contains("&random=" + random + "&token=" + token
				+ "&reverseUid=78563412000081E0&tokennum=0&keyIndex=01"));
		assertTrue(url, url.contains("&mobile=13800138000&coordinate=26.5719834*106.7181459"
				+ "&address=贵州省仁怀市茅台镇&os=android "));
		assertTrue(url, url.contains("&imei=860000000000001&imsi=460000000000009"));
		assertTrue(awaitLog("标签操作返回结果：tag 信息读取成功").contains("token：" + token));
	}

	@Test
	public void tokenTagWithoutRandomAsksAgainThenShowsServerError() {
		stopVendorServer();
		NfcMainView view = startMainScreen();
		idleFor(300);
		assertNull(view.randomBytes);
		Iso15693Tag tag = new Iso15693Tag(uid("E081000012345678"), blocks(8), KEY);
		// Five taps without a random: each one starts a new random request, logged afresh after
		// the reset, and adds at least one toast.
		for (int i = 1; i <= 5; i++) {
			OperationLogger.reset();
			tap(tag);
			// a random that fails again adds the app's own time-out toast
			assertTrue(ShadowToast.shownToastCount() >= i);
			assertTrue(OperationLogger.snapshot().containsKey(RandomTimingLog.startTimeKey));
		}
		assertTrue(ShadowToast.showedToast("手机网络信号弱或服务器临时维护，请稍候再试一次。"));
		// The sixth tap shows the server-error alert instead and opens no page.
		tap(tag);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("服务器连接异常，请退出程序稍后再试!", shadowOf(dialog).getMessage());
		assertNull(shadowOf(view).getNextStartedActivity());
	}

	@Test
	public void tagTappedWhileTheRandomFailsIsLogged() {
		stopVendorServer();
		NfcMainView view = startMainScreen();
		// the random asked for at start fails first, unreported
		awaitRandomRequestEnd(view);
		Iso15693Tag tag = new Iso15693Tag(uid("E081000012345678"), blocks(8), KEY);
		tap(tag);
		// the random asked for again fails meanwhile; its time-out report waits for the main thread
		long deadline = System.currentTimeMillis() + 15000;
		while (!view.messageHandler.hasMessages(R.id.Http_TimeOut)) {
			assertTrue("timed out waiting for the time-out report", System.currentTimeMillis() < deadline);
			sleep(20);
		}
		tap(tag);
		// A tag tapped in that window is logged with a NULL result.
		assertTrue(awaitLog("标签操作开始时间").contains("标签操作返回结果：NULL"));
	}

	@Test
	public void tagWithoutTokenIsCountedThenRecordedAsNotPassed() {
		NfcMainView view = startMainScreen();
		Iso15693Tag tag = new Iso15693Tag(uid("E081000012345678"), blocks(8), null);
		// Eleven taps of a keyless tag each show the network time-out toast and write no record.
		// The twelfth shows the not-passed toast, records log 3 and leaves the counter at 0.
		for (int i = 1; i <= 11; i++) {
			tap(tag);
			assertEquals("您的网络未畅通，请确保网络畅通后再次靠近瓶盖进行验证",
					ShadowToast.getTextOfLatestToast());
		}
		assertTrue(server.records(TAG_DB).isEmpty());
		tap(tag);
		assertEquals("该瓶酒验证未通过", ShadowToast.getTextOfLatestToast());
		assertEquals("3", awaitRecords(TAG_DB, 1).get(0).get("log"));
		assertEquals(0, view.tagCounter.getCount());
		assertNull(shadowOf(view).getNextStartedActivity());
	}

	@Test
	public void dnaTagOpensQueryPageWithItsDnaBlocks() {
		NfcMainView view = startMainScreen();
		// A 28-block tag with this UID opens the query page: its DNA blocks appear in the URL as
		// dna, while jiamiuii and jiemiuii stay empty.
		tap(new Iso15693Tag(uid("E004013312345678"), blocks(28), null));
		// The query page starts asynchronously. peek waits without taking the intent, which the
		// get below then reads.
		idleUntil("the query page", () -> shadowOf(view).peekNextStartedActivity() != null);
		String url = shadowOf(view).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.startsWith("http://127.0.0.1/verifyweb/mobile.verify.mobile?"
				+ "uid=E004013312345678&jiamiuii=&jiemiuii=&dna=1A2A3A4A1B2B3B4B&mobile="));
		awaitLog("NXP标签验证开始时间");
	}

	@Test
	public void otherNxpTagFailsTheCheck() {
		NfcMainView view = startMainScreen();
		// Same block count but a different UID: the check fails with a toast, a record with log 14
		// is written and no page opens.
		tap(new Iso15693Tag(uid("E004010012345678"), blocks(28), null));
		idleUntil("the failed toast", () -> ShadowToast.shownToastCount() > 0);
		assertEquals("标签验证失败，请重试！", ShadowToast.getTextOfLatestToast());
		Map<String, String> record = awaitRecords(TAG_DB, 1).get(0);
		assertEquals("14", record.get("log"));
		assertEquals("E004010012345678", record.get("uid"));
		assertNull(shadowOf(view).getNextStartedActivity());
	}

	@Test
	public void otherTagsAreNotOfficial() {
		// a tag without NfcV that started the app
		NfcMainView view = startMainScreen(techIntent(nfcTag(uid("04A1B2C3D4E5F6"), false)));
		assertTrue(ShadowToast.showedToast("非示例官方标签,请进行确认！"));
		Map<String, String> record = awaitRecords(RECORDS, 1).get(0);
		assertEquals("04A1B2C3D4E5F6", record.get("uid"));
		assertEquals("1", record.get("log"));

		// A keyed NfcV tag with this UID is also not official. Its toast lacks the final '！', it
		// becomes the second record, and the screen neither finishes nor opens a page.
		tap(new Iso15693Tag(uid("E0A0000012345678"), blocks(8), KEY));
		assertEquals("非示例官方标签,请进行确认", ShadowToast.getTextOfLatestToast());
		assertEquals("E0A0000012345678", awaitRecords(RECORDS, 2).get(1).get("uid"));
		assertFalse(view.isFinishing());
		assertNull(shadowOf(view).getNextStartedActivity());
	}
}
