package com.mibetor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.mibetor.baidumapapi.LocationListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityPartsTest {
	final Application app = RuntimeEnvironment.getApplication();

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
		pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
		pager.onTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 40, 60, 0));
		assertEquals(1, taps.size());
	}

	@Test
	public void reflectionImageWithoutSourceInflates() {
		ReflectionImage image = new ReflectionImage(app, Robolectric.buildAttributeSet().build());
		assertNull(image.getDrawable());
	}

	@Test
	public void locationStartsAgainAfterItWasStopped() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(26.5719834);
		fix.setLongitude(106.7181459);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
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
		helper.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, fixes.size());
		assertEquals(26.5719834, fixes.get(0).getLatitude(), 1e-9);
	}
}
