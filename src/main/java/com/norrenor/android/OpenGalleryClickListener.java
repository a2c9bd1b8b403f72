/*
 * Starts the 3D gallery activity when the view is tapped; the main view is not finished and stays
 * beneath it.
 */
package com.norrenor.android;

import android.content.Intent;
import android.view.View;

final class OpenGalleryClickListener implements View.OnClickListener {
	final NfcMainView activity;

	OpenGalleryClickListener(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, Gallery3DActivity.class);
		activity.startActivity(intent);
	}
}
