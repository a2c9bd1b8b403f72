/*
 * Shows the help menu button's pressed image on touch down and its normal image on release, both
 * taken from the main view's resources.
 */
package com.norrenor.android;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class HelpTouchListener implements View.OnTouchListener {
	final NfcMainView view;
	private final Button button;

	HelpTouchListener(NfcMainView mainView, Button button) {
		view = mainView;
		this.button = button;
	}

	public final boolean onTouch(View touchView, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setBackgroundDrawable(view.res.getDrawable(R.drawable.fwsm_clicked));
			break;
		case MotionEvent.ACTION_UP:
			button.setBackgroundDrawable(view.res.getDrawable(R.drawable.fwsm_normal));
			break;
		}
		// False leaves the event unconsumed, so the click listener still runs after the image
		// swap.
		return false;
	}
}
