package com.norrenor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dismisses the main view's exit and info dialogs when the system closes its dialogs (the home
 * key).
 */
final class CloseDialogReceiver extends BroadcastReceiver {
	final NfcMainView activity;

	CloseDialogReceiver(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.exitDialog.dismiss();
		activity.infoDialog.dismiss();
	}
}
