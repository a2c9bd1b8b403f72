/*
 * On message 10, moves the main view's background to the next image, wrapping to the first after
 * the last, and saves the new index under startposition in the startpicture preferences.
 */
package com.norrenor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class StartPictureHandler extends Handler {
	final NfcMainView activity;

	StartPictureHandler(NfcMainView activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Any other message code falls through and changes nothing.
		super.handleMessage(message);
		switch (message.what) {
		case 10:
			activity.backgroundIndex = activity.backgroundIndex + 1;
			System.out.println("count2 is :" + activity.backgroundIndex);
			// With three images, index 2 becomes 3, fails this test and wraps to 0, so the order
			// is 0, 1, 2, 0.
			if (activity.backgroundIndex < activity.backgroundIds.length) {
				activity.imageView.setBackgroundDrawable(activity.res
						.getDrawable(activity.backgroundIds[activity.backgroundIndex]));
				SharedPreferences sharedPreference = activity.getSharedPreferences(
						"startpicture", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedPreference.edit();
				edit.putInt("startposition", activity.backgroundIndex);
				// commit writes synchronously on this handler's thread, before the next message is
				// handled.
				edit.commit();
			} else {
				activity.backgroundIndex = 0;
				activity.imageView.setBackgroundDrawable(activity.res
						.getDrawable(activity.backgroundIds[activity.backgroundIndex]));
				SharedPreferences sharedPreference = activity.getSharedPreferences(
						"startpicture", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedPreference.edit();
				edit.putInt("startposition", activity.backgroundIndex);
				edit.commit();
			}
			break;
		}
	}
}
