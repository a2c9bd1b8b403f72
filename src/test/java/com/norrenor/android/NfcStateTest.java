/*
 * Checks how the main screen reacts when NFC is unusable. With the hardware reported absent, the
 * screen shows an alert with the no-NFC message. With the adapter switched off, the screen shows
 * an alert whose positive button opens the system NFC settings. Both cases set Robolectric's NFC
 * shadow state before the screen starts.
 */
package com.norrenor.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.nfc.NfcAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

public class NfcStateTest extends AppTestBase {
	@Test
	public void missingNfcIsReported() {
		ShadowNfcAdapter.setNfcHardwareExists(false);
		startMainScreen();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该设备不支持NFC功能，不能使用该软件", shadowOf(dialog).getMessage());
	}

	@Test
	public void nfcSwitchedOffOffersTheSettings() {
		shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
		NfcMainView view = startMainScreen();
		AlertDialog dialog = null;
		// The alert is not taken as the latest dialog but found by its message among all shown
		// dialogs, and the last match is kept. If nothing matches, dialog stays null.
		for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (shown instanceof AlertDialog && "NFC功能未开启，请在系统设置中先启用NFC功能"
					.equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))) {
				dialog = (AlertDialog) shown;
			}
		}
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("android.settings.NFC_SETTINGS",
				shadowOf(view).getNextStartedActivity().getAction());
	}
}
