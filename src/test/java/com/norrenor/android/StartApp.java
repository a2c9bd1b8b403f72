/*
 * Runs the app's first start under Robolectric and prints what it shows. It launches GuideActivity
 * with the package's launcher intent and reports the guide's page and dot counts. It then skips
 * the guide, follows the intent the skip started into the main screen, and prints every non-empty
 * text in the main window and in the notice dialog.
 */
package com.norrenor.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the app from its launcher intent in the host, with the
 * server stand-in, and prints what each screen shows. Not part of the test run.
 */
public class StartApp extends AppTestBase {
	@Test
	public void start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager1);
		print("first run: " + guide.getClass().getSimpleName() + ", guide pages: "
				+ pager.getAdapter().getCount() + ", dots: "
				+ ((ViewGroup) guide.findViewById(R.id.viewGroup)).getChildCount());
		guide.findViewById(R.id.skipTV).performClick();
		NfcMainView main = startMainScreen(shadowOf(guide).getNextStartedActivity());
		print("after the guide: " + main.getClass().getSimpleName());
		printTexts("  menu", main.getWindow().getDecorView());
		printTexts("  notice dialog", main.bulletinDialog.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first. A TextView's text is printed before any children are
	 * visited, and empty texts are skipped.
	 */
	private static void printTexts(String label, View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			print(label + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(label, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void print(String line) {
		System.out.println("[app] " + line);
	}
}
