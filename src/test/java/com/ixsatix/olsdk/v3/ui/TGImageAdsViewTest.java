/*
 * Tests the image ads overlay with Robolectric. showAds logs in with ads and a board set on the
 * notice and keeps the overlay's first child in pages. Swipes made of down, move and up events on
 * pages check paging, its bounds, and that a tap opens the ad's download link. Lifecycle calls
 * check that the overlay leaves the window and rejoins it.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TGImageAdsViewTest extends SdkTestHost {

	/**
	 * Set only by showAds, so every test must call showAds before swipe, or swipe dereferences
	 * null.
	 */
	private ViewGroup pages;

	/**
	 * The terms flag is set before login, and pages is read only after idle() has run the work
	 * that login queued.
	 */
	private void showAds() throws Exception {
		noticeWithAdsAndBoard();
		newProcess();
		waitForAds();
		TGSharedPreferencesUtil.flagUserTerms();
		TGSDK.getInstance().login(accountResult);
		idle();
		pages = (ViewGroup) TGImageAdsView.getInstance().getChildAt(0);
	}

	/** A touch on the pages from one x to another; the same x is a tap. */
	private void swipe(float fromX, float toX) {
		// All three events share one timestamp, so the gesture takes no time; only x changes, with
		// y fixed at 200.
		long now = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 200, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void swipesChangePageWithinBoundsAndATapOpensTheAdsDownloadUrl() throws Exception {
		showAds();
		ViewGroup row = (ViewGroup) pages.getChildAt(0);
		assertEquals(2, row.getChildCount());
		int pageWidth = row.getChildAt(0).getLayoutParams().width;
		// A 200 px drag to the left moves one page, so scrollX equals one page width.
		swipe(250, 50);
		assertEquals(pageWidth, row.getScrollX());
		// the second page shows whole where the first was
		assertEquals(0, row.getScrollY());
		Rect shown = new Rect();
		assertTrue(row.getChildAt(1).getGlobalVisibleRect(shown));
		assertEquals(pageWidth, shown.width());
		// The second of the two pages is the last, so a further left swipe leaves scrollX
		// unchanged.
		swipe(250, 50);
		assertEquals(pageWidth, row.getScrollX());
		// A 20 px drag to the right is too short to page back.
		swipe(100, 120);
		assertEquals(pageWidth, row.getScrollX());
		// The same x gives a tap, which opens the second page's download link as an ACTION_VIEW
		// intent.
		swipe(120, 120);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://example.com/game2", opened.getDataString());
		// Two right swipes check the lower bound: the first returns to 0 and the second stays
		// there.
		swipe(50, 250);
		assertEquals(0, row.getScrollX());
		swipe(50, 250);
		assertEquals(0, row.getScrollX());
	}

	@Test
	public void pauseTakesTheAdsOffResumePutsThemBackAndCloseGoesOnToLogin() throws Exception {
		showAds();
		// onPause detaches the overlay, and onResume attaches it again only once idle() has run.
		TGSDK.getInstance().onPause();
		assertFalse(TGImageAdsView.getInstance().isAttachedToWindow());
		TGSDK.getInstance().onResume();
		idle();
		assertTrue(TGImageAdsView.getInstance().isAttachedToWindow());
		// A click on root_layout closes the overlay, and the next screen asserted is the
		// dashboard.
		TGImageAdsView.getInstance().findViewById(R.id.root_layout).performClick();
		idle();
		assertFalse(TGImageAdsView.getInstance().isAttachedToWindow());
		startedScreen(TGDashboardActivity.class);
	}
}
