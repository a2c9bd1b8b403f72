/*
 * Tracks an index and a count tied to one key; setting a different key, or any key while none is
 * set, clears both to 0.
 */
package com.norrenor.android;

import android.text.TextUtils;

final class TagCounter {
	private String key;
	private int index;
	private int count;
	final NfcMainView activity;

	TagCounter(NfcMainView activity) {
		this.activity = activity;
	}

	final void reset() {
		key = "";
		index = 0;
		count = 0;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int time) {
		index = time;
	}

	public final void setKey(String mapKey) {
		// The comparison ignores case, so setting ABC and then abc keeps the index and count.
		if (TextUtils.isEmpty(key)
				|| (!key.equalsIgnoreCase(mapKey))) {
			reset();
			key = mapKey;
		}
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}
}
