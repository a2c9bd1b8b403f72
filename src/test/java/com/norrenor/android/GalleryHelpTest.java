/*
 * Covers the skin picker and the help page: a picked skin must travel back to the main screen and
 * be stored, and the help page's web view must drive a progress dialog and step back through its
 * history before the activity closes.
 */
package com.norrenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class GalleryHelpTest extends AppTestBase {
	@Test
	public void pickingASkinReturnsToTheMainScreenWithIt() {
		Gallery3DActivity gallery = Robolectric.buildActivity(Gallery3DActivity.class).setup().get();
		GalleryFlow flow = (GalleryFlow) gallery.findViewById(R.id.Gallery01);
		Adapter adapter = flow.getAdapter();
		assertEquals(7, adapter.getCount());
		for (int i = 0; i < 7; i++) {
			assertNotNull(adapter.getView(i, null, flow));
		}
		ViewGroup dots = (ViewGroup) gallery.findViewById(R.id.viewGroup2);
		assertEquals(7, dots.getChildCount());
		// The first dot starts focused, matching the first of the seven skins.
		assertEquals(R.drawable.skin_piont_focus, GuideTest.resId(dots.getChildAt(0)));

		// Clicking position 3 must start the main screen and store 3 under startposition, and that
		// index shows as bg04 once the main screen is up.
		flow.performItemClick(adapter.getView(3, null, flow), 3, 3);
		Intent back = shadowOf(gallery).getNextStartedActivity();
		assertEquals(NfcMainView.class.getName(), back.getComponent().getClassName());
		NfcMainView main = startMainScreen(back);
		assertEquals(R.drawable.bg04, GuideTest.resId(main.imageView));
		assertEquals(3, app.getSharedPreferences("startpicture", 0).getInt("startposition", -1));

		gallery.findViewById(R.id.backTV).performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void helpPageShowsProgressAndGoesBackInItsHistory() {
		NfcMainView main = startMainScreen();
		main.findViewById(R.id.systv9).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		FWSMWebActivity help = Robolectric.buildActivity(FWSMWebActivity.class, open).setup().get();
		assertEquals("http://rfiddb.vendor.example/mobilequery/help.html",
				shadowOf(help.webView).getLastLoadedUrl());

		// Progress below 100 keeps the dialog up and 100 takes it down, so the two calls check
		// both sides.
		shadowOf(help.webView).getWebChromeClient().onProgressChanged(help.webView, 40);
		assertTrue(help.progressDialog.isShowing());
		shadowOf(help.webView).getWebChromeClient().onProgressChanged(help.webView, 100);
		assertFalse(help.progressDialog.isShowing());

		// With history to go back to, the back key must step the web view back once and leave the
		// activity open; only the back text view then closes it.
		shadowOf(help.webView).setCanGoBack(true);
		// the host's WebView does not hand keys to its key listener: call the one the page set
		View.OnKeyListener keys = ReflectionHelpers.getField(
				ReflectionHelpers.getField(help.webView, "mListenerInfo"), "mOnKeyListener");
		assertTrue(keys.onKey(help.webView, KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(help.webView).getGoBackInvocations());
		assertFalse(help.isFinishing());
		help.findViewById(R.id.backTV).performClick();
		assertTrue(help.isFinishing());
	}
}
