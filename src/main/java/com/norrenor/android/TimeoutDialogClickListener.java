/*
 * Closes the web activity when the button of the timeout dialog built by TimeoutHandler is
 * pressed.
 */
package com.norrenor.android;

import android.content.DialogInterface;

final class TimeoutDialogClickListener implements DialogInterface.OnClickListener {
	final TimeoutHandler owner;

	TimeoutDialogClickListener(TimeoutHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
