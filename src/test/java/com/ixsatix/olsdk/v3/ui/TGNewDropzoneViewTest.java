/*
 * Tests the floating menu shown after login: which entries it lists, what each entry starts, when
 * it stays hidden, and how dragging, idling and closing affect it. loggedIn sets the host's app
 * status and fan page, saves an account and flags the terms, ads and board, then logs in. Touches
 * go to the icon child, and entries are found by their label text and tapped through their image
 * view.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TGNewDropzoneViewTest extends SdkTestHost {

	private TGNewDropzoneView menu() {
		return TGNewDropzoneView.getInstance();
	}

	private void loggedIn(String appStatus) throws Exception {
		// appStatus decides whether the menu shows: the tests below expect "3" to show it and "2"
		// to keep it GONE. fbFunPage is the URL that the Fan Page entry must open.
		host.details.put("appStatus", appStatus).put("fbFunPage", "http://example.com/fans");
		noticeWithAdsAndBoard();
		registerOnHost("player_one", "secret1");
		saveLogin("player_one", "secret1");
		TGSharedPreferencesUtil.flagUserTerms();
		// Flagged like the terms, so that login goes on to the menu.
		TGSharedPreferencesUtil.flagAds();
		TGSharedPreferencesUtil.flagDashboard();
		newProcess();
		settle();
		TGSDK.getInstance().login(accountResult);
		waitForLogin();
		idle();
	}

	/**
	 * All events share one timestamp, and idle() afterwards lets the menu react.
	 */
	private void touchIcon(float fromX, float fromY, float toX, float toY) {
		View icon = menu().getChildAt(0);
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
		idle();
	}

	private List<String> openMenu() {
		// Down and up at the same point make a tap, which opens the menu.
		touchIcon(10, 10, 10, 10);
		return entries(menu());
	}

	private static List<String> entries(View menu) {
		RecyclerView list = menu.findViewById(R.id.menu_list);
		List<String> names = new ArrayList<String>();
		// Only the rows laid out as children are read, not the adapter's items, so an entry that
		// is not laid out would be missing from the list.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
		}
		return names;
	}

	private void tapEntry(String name) {
		tapEntry(menu(), name);
	}

	private static void tapEntry(View menu, String name) {
		RecyclerView list = menu.findViewById(R.id.menu_list);
		// Every row whose label matches gets a click on its image view, not on the row itself.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText().toString())) {
				list.getChildAt(i).findViewById(R.id.image_view).performClick();
			}
		}
		idle();
	}

	@Test
	public void aTapOpensTheMenuWhoseEntriesDoWhatTheySay() throws Exception {
		loggedIn("3");
		assertEquals(View.VISIBLE, menu().getVisibility());
		assertEquals(Arrays.asList("Account", "Notices", "Support", "Fan Page", "Forum", "More Games", "Log out", "Close"),
				openMenu());
		tapEntry("Account");
		// The Account screen is finished here before the next entry is tapped.
		startedScreen(TGCenterActivity.class).finish();
		tapEntry("Notices");
		startedScreen(TGDashboardActivity.class);
		tapEntry("Fan Page");
		assertEquals("http://example.com/fans", startedUrl());
		// The same checks run again for the second menu class further down.
		supportForumAndMoreGamesOpenTheirPages(menu());
		tapEntry("Log out");
		// Of all the entries, only Log out increments logouts, and it does so once.
		assertEquals(1, logouts);
	}

	private void supportForumAndMoreGamesOpenTheirPages(View menu) throws Exception {
		tapEntry(menu, "Support");
		// The Support page is loaded as data with a base URL, so the condition holds only once
		// that data contains the Feedback heading.
		final WebView page = startedScreen(TGCenterActivity.class).findViewById(R.id.webViewCon);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadDataWithBaseURL() != null
						&& shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>Feedback</h1>");
			}
		});
		tapEntry(menu, "Forum");
		assertEquals("http://example.com/forum", startedUrl());
		tapEntry(menu, "More Games");
		assertEquals("http://example.com/games", startedUrl());
		// None of Support, Forum or More Games logged the player out.
		assertEquals(0, logouts);
	}

	@Test
	public void theOtherMenusEntriesDoWhatTheySay() throws Exception {
		loggedIn("3");
		// This menu needs init and showDropzone called explicitly, its icon is child 1 rather than
		// 0, and a tap here is a down and an up with no move.
		TGTheNewDropzoneView other = TGTheNewDropzoneView.getInstance();
		other.init();
		other.showDropzone();
		idle();
		View icon = other.getChildAt(1);
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
		assertEquals(Arrays.asList("Account", "Notices", "Support", "Fan Page", "Forum", "More Games", "Log out", "Close"),
				entries(other));
		supportForumAndMoreGamesOpenTheirPages(other);
	}

	@Test
	public void theMenuStaysHiddenForAuditAndDownStatus() throws Exception {
		loggedIn("2");
		// With status "2", login still happens but the menu stays GONE.
		assertEquals(View.GONE, menu().getVisibility());
	}

	@Test
	public void draggingSnapsAndSavesTheSpotIdleTucksAwayAndCloseLastsUntilTheNextInit() throws Exception {
		loggedIn("3");
		// The drag ends at x 200, yet the saved x snaps to the right edge: screen width minus icon
		// size times density cast to int. For example, a density of 1.5 truncates to 1, so a 480
		// px screen with an icon size of 50 gives 430. The saved y is expected to be 20.
		touchIcon(20, 400, 200, 380);
		Point spot = TGSharedPreferencesUtil.getDropzoneLocation();
		assertEquals(game.getResources().getDisplayMetrics().widthPixels - TGNewDropzoneView.TG_DROPZONE_ICON_SIZE
				* (int) game.getResources().getDisplayMetrics().density, spot.x);
		assertEquals(20, spot.y);
		// This waits 2.7 s of real time, after which the icon is expected to carry an animation.
		Thread.sleep(2700);
		idle();
		assertNotNull(menu().getChildAt(0).getAnimation());
		openMenu();
		// After Close, onResume alone does not bring the menu back; only init followed by onResume
		// attaches it again.
		tapEntry("Close");
		TGSDK.getInstance().onResume();
		idle();
		assertFalse(menu().isAttachedToWindow());
		TGSDK.getInstance().init(game, "1001", viewResult);
		TGSDK.getInstance().onResume();
		idle();
		assertTrue(menu().isAttachedToWindow());
	}
}
