/*
 * Checks three library pieces apart from the app's screens. A ChildViewPager turns a down and up
 * at one point into a single-touch callback. A ReflectionImage inflated from an empty attribute
 * set has no drawable. LocationHelper can be started, stopped and started again, and still
 * delivers one fix on the main looper.
 */
package com.norrenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.mibetor.baidumapapi.LocationListener;
import com.mibetor.utils.ChildViewPager;
import com.mibetor.utils.LocationHelper;
import com.mibetor.utils.OnSingleTouchListener;
import com.mibetor.utils.ReflectionImage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The library controls and the location helper; the device's location fix comes from the base. */
public class UtilityPartsTest extends AppTestBase {
	@Test
	public void tapOnChildPagerReachesItsListener() {
		final List<String> taps = new ArrayList<String>();
		ChildViewPager pager = new ChildViewPager(app);
		new FrameLayout(app).addView(pager);
		pager.setOnSingleTouchListener(new OnSingleTouchListener() {
			public void onSingleTouch() {
				taps.add("tap");
			}
		});
		long now = SystemClock.uptimeMillis();
		// Down and up 80 ms apart at the same point (40, 60) count as one tap.
		pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
		pager.onTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 40, 60, 0));
		assertEquals(1, taps.size());
	}

	@Test
	public void reflectionImageWithoutSourceInflates() {
		// An empty attribute set gives no source image, so inflation must cope with a null
		// drawable.
		ReflectionImage image = new ReflectionImage(app, Robolectric.buildAttributeSet().build());
		assertNull(image.getDrawable());
	}

	@Test
	public void locationStartsAgainAfterItWasStopped() {
		final List<BDLocation> fixes = new ArrayList<BDLocation>();
		LocationListener listener = new LocationListener() {
			public void onReceiveLocation(BDLocation location) {
				fixes.add(location);
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		};
		LocationHelper helper = new LocationHelper(app);
		helper.startLocation(listener);
		helper.stopLocation();
		helper.startLocation(listener);
		// The fix asked for after the restart is delivered on the main looper, so the looper is
		// idled before the fixes are counted.
		helper.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, fixes.size());
		// 26.5719834 is the latitude of the base's location fix, compared within 1e-9.
		assertEquals(26.5719834, fixes.get(0).getLatitude(), 1e-9);
	}
}
