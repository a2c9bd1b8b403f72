/*
 * Finishes the web activity on a tap and replaces its exit animation with a push-left pair.
 */
package com.norrenor.android;

import android.view.View;

final class FinishWithAnimationClickListener implements View.OnClickListener {
	final FWSMWebActivity activity;

	FinishWithAnimationClickListener(FWSMWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
		// The transition is set right after finish so that it replaces the default exit animation.
		activity.overridePendingTransition(com.norrenor.android.R.anim.push_left_in,com.norrenor.android.R.anim.push_left_out);
	}
}
