package com.norrenor.android;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it posts to the activity's handler instead of touching views.
 */
final class LoadTimeoutTask extends TimerTask {
	final PageLoadClient owner;

	LoadTimeoutTask(PageLoadClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// if it is longer than timeoutMillis, load page
		// failed,cancel timer and send timeout handler.
		if (owner.activity.endTime - owner.activity.startTime > owner.activity.timeoutMillis) {
			Message message = new Message();
			message.what = 10001;
			// 10001 is the code TimeoutHandler answers with its timeout dialog.
			owner.activity.handler.sendMessage(message);
			owner.activity.timer.cancel();
			owner.activity.timer.purge();
		}
	}
}
