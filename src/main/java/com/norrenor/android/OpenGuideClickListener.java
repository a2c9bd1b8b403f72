/*
 * Reopens the guide from the main view: sets guideVersion to 0 in the data preferences, then
 * starts the guide activity.
 */
package com.norrenor.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

final class OpenGuideClickListener implements View.OnClickListener {
	final NfcMainView activity;

	OpenGuideClickListener(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SharedPreferences sharedPreference = activity.getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		// The guide's done button writes 1 under this key, so 0 undoes that record.
		edit.putInt("guideVersion", 0);
		edit.commit();
		Intent intent = new Intent(activity, GuideActivity.class);
		activity.startActivity(intent);
	}
}
