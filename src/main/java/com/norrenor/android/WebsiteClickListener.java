/*
 * Opens the address from the comWebsite string resource in an app that handles ACTION_VIEW for it.
 */
package com.norrenor.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {
	final NfcMainView activity;

	WebsiteClickListener(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Uri uri = Uri.parse(activity.res
				.getString(R.string.comWebsite));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// If no app can handle the URI, startActivity throws ActivityNotFoundException.
		activity.startActivity(intent);
	}
}
