/*
 * Dialog using the app's dialog theme whose window is sized from a width and height given in dp
 * and centred on the screen.
 */
package com.norrenor.android;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 可以设置宽高
 *
 */
public final class SizedDialog extends Dialog {
	private static int baseDpi = 160;
	/**
	 * With baseDpi at 160 this works out to 120.
	 */
	private static int minimumDpi = baseDpi * 3 / 4;
	private DisplayMetrics metrics;

	@SuppressWarnings("deprecation")
	public SizedDialog(Context context, int width, int height, int layoutID) {
		super(context, R.style.Theme_dialog);
		setContentView(layoutID);
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		window.getDecorView().setFocusableInTouchMode(false);
		metrics = new DisplayMetrics(); 
		Display display = window.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to pixels: 300 dp at density 2.0 gives 600 px, and the int cast drops any
		// fraction.
		p.width = (int) (width * density);
		p.height = (int) (height * density);
		p.gravity = Gravity.CENTER;
		// The changed attributes take effect only once they are written back to the window.
		window.setAttributes(p);
	}

}
