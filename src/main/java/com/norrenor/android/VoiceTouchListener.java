package com.norrenor.android;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class VoiceTouchListener implements View.OnTouchListener {
	final NfcMainView activity;
	private final Button button;

	VoiceTouchListener(NfcMainView activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Shows the pressed or normal image of the current voice state.
		// Returning false still lets the click listener fire.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setBackgroundDrawable(activity.res.getDrawable(VoiceState.getFlag() == 1
					? R.drawable.voiceopen_clicked : R.drawable.voiceclose_clicked));
			break;
		case MotionEvent.ACTION_UP:
			button.setBackgroundDrawable(activity.res.getDrawable(VoiceState.getFlag() == 1
					? R.drawable.voiceopen_normal : R.drawable.voiceclose_normal));
			break;
		}
		return false;
	}
}
