/*
 * Empty interface type that ImageViewWin8 holds and its handlers check for null.
 */
package com.mibetor.utils;

public abstract interface OnImageClickListener {
}
