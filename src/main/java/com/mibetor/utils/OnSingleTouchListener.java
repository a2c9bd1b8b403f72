/*
 * Callback that ChildViewPager calls when a release lands exactly where the press began.
 */
package com.mibetor.utils;

public abstract interface OnSingleTouchListener {
	public abstract void onSingleTouch();
}
