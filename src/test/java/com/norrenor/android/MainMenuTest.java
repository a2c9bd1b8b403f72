/*
 * Exercises the main screen against the device from AppTestBase: a fling toggles the menu panel,
 * back closes the panel or asks to exit, shaking cycles the background and keeps it, and each menu
 * button shows pressed images and does its own job.
 */
package com.norrenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class MainMenuTest extends AppTestBase {
	/**
	 * A single back key-down event that is handed to onKeyDown directly instead of going through
	 * dispatch.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	/**
	 * Sends a right-to-left swipe of 500 pixels in 40 ms (x goes from 600 to 100 while y drifts
	 * only 20) straight to the activity's touch handler.
	 */
	static void fling(NfcMainView view) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 800, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 790, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 780, 0));
	}

	static boolean panelOpen(NfcMainView view) {
		return view.findViewById(R.id.firstRowLL).getVisibility() == View.VISIBLE
				&& view.findViewById(R.id.secondRowLL).getVisibility() == View.VISIBLE;
	}

	@Test
	public void flingOpensAndClosesThePanelAndBackClosesItOrAsksToExit() {
		NfcMainView view = startMainScreen();
		assertFalse(panelOpen(view));
		fling(view);
		assertTrue(panelOpen(view));
		fling(view);
		assertFalse(panelOpen(view));

		// Reopening the panel first gives the next back press a panel to close, so only the second
		// press reaches the exit dialog.
		fling(view);
		view.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertFalse(panelOpen(view));
		assertFalse(view.exitDialog.isShowing());
		view.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(view.exitDialog.isShowing());
		// text2TV dismisses the dialog and keeps the screen, while text3TV finishes it.
		view.exitDialog.findViewById(R.id.text2TV).performClick();
		assertFalse(view.exitDialog.isShowing());
		assertFalse(view.isFinishing());
		view.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		view.exitDialog.findViewById(R.id.text3TV).performClick();
		assertTrue(view.isFinishing());
	}

	@Test
	public void shakeVibratesAndShowsTheNextBackgroundRemembered() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		NfcMainView view = startMainScreen();
		// With no skin stored, the screen starts on bg07.
		assertEquals(R.drawable.bg07, GuideTest.resId(view.imageView));

		// The first reading, 5, 12, 18, leaves the background alone, while each later reading of
		// 2, 25, 9 moves it on, from bg07 round to bg01 and then to bg02.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 5, 12, 18 }).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.bg07, GuideTest.resId(view.imageView));
		for (int expected : new int[] { R.drawable.bg01, R.drawable.bg02 }) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { 2, 25, 9 }).build());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(expected, GuideTest.resId(view.imageView));
		}
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());

		// A second main screen starting on bg02 shows that the last background reached by shaking
		// is stored and read back at start.
		NfcMainView next = startMainScreen();
		assertEquals(R.drawable.bg02, GuideTest.resId(next.imageView));
	}

	@Test
	public void voiceButtonFlipsVoiceOnAndOff() {
		NfcMainView view = startMainScreen();
		View voice = view.findViewById(R.id.systv3);
		assertEquals(R.drawable.voiceopen_normal, GuideTest.resId(voice));
		voice.performClick();
		// Each click flips both the shared flag and the button image, and a second click brings
		// both back.
		assertEquals(0, VoiceState.getFlag());
		assertEquals(R.drawable.voiceclose_normal, GuideTest.resId(voice));
		voice.performClick();
		assertEquals(1, VoiceState.getFlag());
		assertEquals(R.drawable.voiceopen_normal, GuideTest.resId(voice));
	}

	@Test
	public void aboutDialogShowsTheAppAndOpensTheWebsite() {
		NfcMainView view = startMainScreen();
		view.findViewById(R.id.systv4).performClick();
		assertTrue(view.infoDialog.isShowing());
		assertEquals(app.getString(R.string.systemName), text(view, R.id.systemName));
		assertEquals("version1.3", text(view, R.id.versionInfo));
		assertEquals(app.getString(R.string.versionRight), text(view, R.id.versionRight));
		assertEquals(app.getString(R.string.hotline), text(view, R.id.hotline));

		// The website link must start a view intent for the website string, and bt001 must close
		// the dialog.
		view.infoDialog.findViewById(R.id.comWebsite).performClick();
		Intent browse = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse(app.getString(R.string.comWebsite)), browse.getData());
		view.infoDialog.findViewById(R.id.bt001).performClick();
		assertFalse(view.infoDialog.isShowing());
	}

	static String text(NfcMainView view, int id) {
		return ((TextView) view.infoDialog.findViewById(id)).getText().toString();
	}

	@Test
	public void closeButtonFinishesAndHomeKeyDismissesDialogs() {
		NfcMainView view = startMainScreen();
		// Both dialogs are open when the close-system-dialogs broadcast arrives, so that one
		// broadcast must dismiss them both.
		view.infoDialog.show();
		view.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(view.exitDialog.isShowing());
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(view.infoDialog.isShowing());
		assertFalse(view.exitDialog.isShowing());

		// systv8, the exit menu button, finishes the screen directly, with no exit dialog in
		// between.
		view.findViewById(R.id.systv8).performClick();
		assertTrue(view.isFinishing());
	}

	@Test
	public void guideButtonShowsTheGuideAgain() {
		// The guide is marked seen first, so the test can tell that the guide button reset
		// guideVersion to 0 before it opened the guide.
		app.getSharedPreferences("data", 0).edit().putInt("guideVersion", 1).commit();
		NfcMainView view = startMainScreen();
		view.findViewById(R.id.systv1).performClick();
		assertEquals(0, app.getSharedPreferences("data", 0).getInt("guideVersion", 1));
		assertEquals(GuideActivity.class.getName(),
				shadowOf(view).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuButtonsShowPressedImageWhileTouched() {
		NfcMainView view = startMainScreen();
		int[][] buttons = { { R.id.systv1, R.drawable.userguide_clicked, R.drawable.userguide_normal },
				{ R.id.systv2, R.drawable.skin_clicked, R.drawable.skin_normal },
				{ R.id.systv3, R.drawable.voiceopen_clicked, R.drawable.voiceopen_normal },
				{ R.id.systv4, R.drawable.about_clicked, R.drawable.about_normal },
				{ R.id.systv7, R.drawable.checkupdate_clicked, R.drawable.checkupdate_normal },
				{ R.id.systv8, R.drawable.exit_clicked, R.drawable.exit_normal },
				{ R.id.systv9, R.drawable.fwsm_clicked, R.drawable.fwsm_normal } };
		// Voice is turned off first to check that the voice button's pressed image follows the
		// flag, then turned back on so the table's voiceopen images hold.
		VoiceState.setFlag(0);
		touch(view.findViewById(R.id.systv3), MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.voiceclose_clicked, GuideTest.resId(view.findViewById(R.id.systv3)));
		VoiceState.setFlag(1);
		// Each row holds a button id, its pressed image and its normal image; down must show the
		// second and up the third.
		for (int[] button : buttons) {
			View menuButton = view.findViewById(button[0]);
			touch(menuButton, MotionEvent.ACTION_DOWN);
			assertEquals(button[1], GuideTest.resId(menuButton));
			touch(menuButton, MotionEvent.ACTION_UP);
			assertEquals(button[2], GuideTest.resId(menuButton));
		}
	}

	/**
	 * Calls the button's own touch listener directly with one event at (10, 10), bypassing view
	 * dispatch, so no click is triggered.
	 */
	static void touch(View button, int action) {
		long t = SystemClock.uptimeMillis();
		shadowOf(button).getOnTouchListener().onTouch(button,
				MotionEvent.obtain(t, t, action, 10, 10, 0));
	}
}
