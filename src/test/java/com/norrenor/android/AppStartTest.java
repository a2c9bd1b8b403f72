/*
 * Checks the launch path from start to end: the launcher intent opens the guide, a stored guide
 * version makes the guide hand straight over to the main screen, and that screen comes up with its
 * background set and every menu button wired.
 */
package com.norrenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestBase {
	@Test
	public void launcherShowsGuideOnFirstRunThenMainScreen() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager1);
		assertEquals(9, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.skipTV).getVisibility());

		// A guideVersion of 1 in the data preferences marks the guide as seen, so this second
		// guide forwards to the main screen and finishes itself.
		app.getSharedPreferences("data", 0).edit().putInt("guideVersion", 1).commit();
		GuideActivity seen = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		// The main thread runs for 100 ms of real time, so any posted handover has happened before
		// the started activity is read.
		idleFor(100);
		Intent next = shadowOf(seen).getNextStartedActivity();
		assertEquals(NfcMainView.class.getName(), next.getComponent().getClassName());
		assertTrue(seen.isFinishing());

		NfcMainView main = startMainScreen(next);
		assertNotNull(((ImageView) main.findViewById(R.id.imageView)).getBackground());
		int[] menu = { R.id.systv1, R.id.systv2, R.id.systv3, R.id.systv4, R.id.systv7,
				R.id.systv8, R.id.systv9 };
		for (int id : menu) {
			Button button = (Button) main.findViewById(id);
			assertNotNull(button.getBackground());
			assertTrue(button.hasOnClickListeners());
		}
	}
}
