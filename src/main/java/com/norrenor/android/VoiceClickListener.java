/*
 * Each click toggles the process-wide flag in VoiceState and repaints the button to match it.
 */
package com.norrenor.android;

import android.view.View;
import android.widget.Button;

final class VoiceClickListener implements View.OnClickListener {
	final NfcMainView activity;
	private final Button button;

	VoiceClickListener(NfcMainView activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		// Flips the voice flag between 1 (on) and 0 (off) and shows the new state.
		if (VoiceState.getFlag() == 1) {
			VoiceState.setFlag(0);
			button.setBackgroundDrawable(activity.res
					.getDrawable(R.drawable.voiceclose_normal));
		} else {
			// Any value other than 1, not only 0, counts as off here, and a click turns voice back
			// on.
			VoiceState.setFlag(1);
			button.setBackgroundDrawable(activity.res
					.getDrawable(R.drawable.voiceopen_normal));
		}
	}
}
