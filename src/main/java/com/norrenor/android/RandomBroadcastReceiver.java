/*
 * Asks the main view for a new random value from the server when a broadcast with the getrandom
 * action arrives, comparing the action name without regard to case.
 */
package com.norrenor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mibetor.utils.NetUtils;

final class RandomBroadcastReceiver extends BroadcastReceiver {
	final NfcMainView activity;

	RandomBroadcastReceiver(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(
				"com.norrenor.android.getrandom")) {
			NfcMainView.requestRandom(activity, NetUtils.randomFromServer);
		}
	}
}
