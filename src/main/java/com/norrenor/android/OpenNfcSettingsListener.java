package com.norrenor.android;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler that opens the system NFC settings screen through the
 * android.settings.NFC_SETTINGS intent action.
 */
final class OpenNfcSettingsListener implements DialogInterface.OnClickListener {
	final NfcMainView view;

	OpenNfcSettingsListener(NfcMainView mainView) {
		view = mainView;
	}

	public final void onClick(DialogInterface dialog, int which) {
		view.startActivity(new Intent("android.settings.NFC_SETTINGS"));
	}
}
