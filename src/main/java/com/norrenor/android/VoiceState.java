/*
 * Holds one process-wide int flag, starting at 1, the value PageLoadClient checks before playing
 * sound.
 */
package com.norrenor.android;

public final class VoiceState {
	private static int flag = 1;

	public static int getFlag() {
		return flag;
	}

	public static void setFlag(int flag) {
		VoiceState.flag = flag;
	}
}
