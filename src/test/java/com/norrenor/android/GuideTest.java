/*
 * Drives the guide screen directly: the dots and the skip/enter control must track the page,
 * skipping stores the seen version, frees the page bitmaps and opens the main screen, and back
 * leaves without marking the guide seen.
 */
package com.norrenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTestBase {
	/**
	 * Gives the drawable resource a view's background was made from, so image checks compare
	 * resource ids, not pixels.
	 */
	static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void dotsFollowThePagesAndSkipMarksTheGuideSeen() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager1);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.viewGroup);
		View skip = guide.findViewById(R.id.skipTV);
		assertEquals(9, pager.getAdapter().getCount());
		assertEquals(9, dots.getChildCount());
		// Pages are visited out of order, last and then back to 7, so the control must turn to the
		// enter image on page 8 and return to skip.
		for (int page : new int[] { 0, 4, 8, 7 }) {
			pager.setCurrentItem(page);
			for (int i = 0; i < 9; i++) {
				assertEquals(i == page ? R.drawable.page_indicator_focused : R.drawable.page_indicator,
						resId(dots.getChildAt(i)));
			}
			assertEquals(page == 8 ? R.drawable.getin : R.drawable.skip, resId(skip));
		}

		// The bitmaps are collected while the pages are still attached, so the check after
		// skipping can see each one recycled.
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			bitmaps.add(((BitmapDrawable) pager.getChildAt(i).getBackground()).getBitmap());
		}
		assertTrue(bitmaps.size() > 0);
		skip.performClick();
		assertEquals(1, app.getSharedPreferences("data", 0).getInt("guideVersion", 0));
		for (Bitmap bitmap : bitmaps) {
			assertTrue(bitmap.isRecycled());
		}
		assertEquals(NfcMainView.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void backLeavesTheGuideForTheMainScreen() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(NfcMainView.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// Back leaves guideVersion unset or 0, unlike skip, which stores 1.
		assertEquals(0, app.getSharedPreferences("data", 0).getInt("guideVersion", 0));
	}
}
