/*
 * Exercises the page that shows a verification result. Each test verifies a keyed tag on the main
 * screen, takes the intent that screen started, builds the page from it with Robolectric, and then
 * calls its WebViewClient callbacks directly. Together the tests cover several behaviours: the
 * progress dialog and log when a load finishes, the main screen fetching a fresh random
 * afterwards, and when a later tag closes the page. They also cover the identify tone gated by
 * VoiceState, the load time-out with its timer, and the load-error dialog.
 */
package com.norrenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebViewClient;

import java.util.Timer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import example.nfc.Iso15693Tag;

public class ResultPageTest extends AppTestBase {
	/**
	 * Controller of the page built by openResultPage, kept so that tests can deliver new intents
	 * to that same page.
	 */
	ActivityController<WebViewActivity> pageController;

	/** Verifies a token tag on the main screen and opens the result page it asks for. */
	WebViewActivity openResultPage() {
		NfcMainView view = startMainScreen();
		tap(new Iso15693Tag(uid("E081000012345678"), blocks(8), TagVerifyTest.KEY));
		Intent intent = shadowOf(view).getNextStartedActivity();
		pageController = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		return pageController.get();
	}

	/**
	 * The client the page installed on its WebView; the tests drive its callbacks by hand instead
	 * of loading real pages.
	 */
	WebViewClient client(WebViewActivity page) {
		return shadowOf(page.webView).getWebViewClient();
	}

	@Test
	public void finishedPageReportsLogClosesDialogAndAsksForNewRandom() {
		WebViewActivity page = openResultPage();
		NfcMainView view = mainController.get();
		// The random the tag was verified with. After the page finishes, the main screen must
		// replace it (compared by reference) and the server must have issued one more.
		byte[] usedRandom = view.randomBytes;
		int issued = server.issuedRandoms().size();
		assertTrue(page.progressDialog.isShowing());
		String url = shadowOf(page.webView).getLastLoadedUrl();
		assertTrue(url.contains("uid=E081000012345678"));

		client(page).onPageStarted(page.webView, url, null);
		client(page).onPageFinished(page.webView, url);
		assertFalse(page.progressDialog.isShowing());
		assertTrue(awaitLog("单向认证+产品溯源开始时间").contains("Uid：E081000012345678"));
		// Both conditions are needed: the server count shows that a new request was made, and the
		// changed reference shows that the screen stored the answer.
		idleUntil("a new random", () -> server.issuedRandoms().size() > issued
				&& view.randomBytes != usedRandom);
		assertEquals(server.issuedRandoms().get(issued),
				ByteUtil.toHexString(view.randomBytes).toUpperCase());

		// Once the page has finished loading, a tag arriving as a new intent closes it. The next
		// test shows that the same tag arriving before the page finished leaves it open.
		pageController.newIntent(techIntent(nfcTag(uid("E081000012345678"), true)));
		assertTrue(page.isFinishing());
	}

	@Test
	public void tagBeforeThePageFinishedKeepsItOpen() {
		WebViewActivity page = openResultPage();
		pageController.newIntent(techIntent(nfcTag(uid("E081000012345678"), true)));
		assertFalse(page.isFinishing());
	}

	@Test
	public void identifyTonePlaysOnlyWhileVoiceIsOn() {
		WebViewActivity page = openResultPage();
		String image = "http://127.0.0.1/verifyweb/images/200.jpg";
		// With the flag at 0 the 200 image leaves the player only prepared. With 1, the logo
		// leaves it prepared and only the 200 image starts it.
		VoiceState.setFlag(0);
		client(page).onLoadResource(page.webView, image);
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(page.mediaPlayer).getState());
		VoiceState.setFlag(1);
		client(page).onLoadResource(page.webView, "http://127.0.0.1/verifyweb/images/logo.jpg");
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(page.mediaPlayer).getState());
		client(page).onLoadResource(page.webView, image);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(page.mediaPlayer).getState());
	}

	@Test
	public void pageNotFinishedInTimeShowsTimeoutDialogWhoseOkClosesIt() {
		WebViewActivity page = openResultPage();
		// Shortens the load limit so that the timeout dialog comes after a brief idle.
		page.timeoutMillis = 50;
		client(page).onPageStarted(page.webView, "http://127.0.0.1/verifyweb/", null);
		// The timeout dialog is recognised as soon as the latest alert is no longer the progress
		// dialog.
		idleUntil("the timeout dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != page.progressDialog);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前验证已超时,请重试。", shadowOf(dialog).getMessage());
		assertFalse(page.progressDialog.isShowing());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(page.isFinishing());
	}

	@Test
	public void redirectEndsTheFirstStartsTimer() {
		WebViewActivity page = openResultPage();
		client(page).onPageStarted(page.webView, "http://127.0.0.1/verifyweb/", null);
		// The timer armed by the first start. The second start must cancel it, which the schedule
		// below proves, because a cancelled java.util.Timer throws IllegalStateException on
		// schedule.
		Timer first = page.timer;
		client(page).onPageStarted(page.webView, "http://127.0.0.1/verifyweb/result", null);
		client(page).onPageFinished(page.webView, "http://127.0.0.1/verifyweb/result");
		try {
			first.schedule(new LoadTimeoutTask(null), 1000);
			// Reaching this line means the timer was still live; the empty catch below is the
			// passing path.
			fail("the first start's timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void loadErrorShowsErrorDialogWhoseOkClosesIt() {
		WebViewActivity page = openResultPage();
		// -2 is the value of WebViewClient.ERROR_HOST_LOOKUP. The page must hide its WebView and
		// show the error alert, but stay open until OK is pressed.
		client(page).onReceivedError(page.webView, -2, "host lookup", "http://127.0.0.1/");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("找不到网页，请检查网络是否连接正常。", shadowOf(dialog).getMessage());
		assertNotEquals(android.view.View.VISIBLE, page.webView.getVisibility());
		assertFalse(page.isFinishing());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(page.isFinishing());
	}
}
