/*
 * Loads the native library once. If loading throws, the flag stays false and a later call tries
 * again.
 */
package com.mibetor.utils;

public abstract class NativeLoader {
	private static boolean loaded = false;

	public static void loadNativeLibrary() {
		if (!loaded) {
			System.loadLibrary("uiilib");
			loaded = true;
		}
	}
}
