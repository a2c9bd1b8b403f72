/*
 * Gives the about menu button a pressed look for as long as a finger is down on it, loading each
 * image from the main view's resources when the event arrives.
 */
package com.norrenor.android;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class AboutTouchListener implements View.OnTouchListener {
	final NfcMainView activity;
	private final Button button;

	AboutTouchListener(NfcMainView activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Swaps the pressed and normal images. Returning false still lets the click listener fire.
		switch (event.getAction()) {
		// Only down and up are handled; a move or any other action leaves the current image in
		// place.
		case MotionEvent.ACTION_DOWN:
			button.setBackgroundDrawable(activity.res.getDrawable(R.drawable.about_clicked));
			break;
		case MotionEvent.ACTION_UP:
			button.setBackgroundDrawable(activity.res.getDrawable(R.drawable.about_normal));
			break;
		}
		return false;
	}
}
