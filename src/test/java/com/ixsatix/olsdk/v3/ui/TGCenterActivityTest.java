/*
 * Tests the web-based user centre. openCenter() saves a login, sets invite info with a listener
 * that stores the gift id, opens TGCenterActivity and waits for its page to contain the username.
 * link() hands a twgmp URL to the page's WebViewClient as if the page had followed it, then runs
 * the posted main-thread work. The tests cover closing and reopening, game info on the feedback
 * page, navigation and the back button, gift codes and bad actions, and logout.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.result.ITGInviteResult;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TGCenterActivityTest extends SdkTestHost {

	/**
	 * Set by openCenter() and read by waitForPage() and link(), so both need openCenter() to run
	 * first.
	 */
	private WebView page;
	private String gift;

	private TGCenterActivity openCenter() throws Exception {
		registerOnHost("player_one", "secret1");
		saveLogin("player_one", "secret1");
		TGSDK.getInstance().initInviteInfo("Join me", "Play with me", "g1:1", new ITGInviteResult() {
			public void getGift(String giftId) {
				gift = giftId;
			}
		});
		TGSDK.getInstance().center();
		idle();
		TGCenterActivity center = startedScreen(TGCenterActivity.class);
		page = center.findViewById(R.id.webViewCon);
		waitForPage("player_one");
		shadowOf(page).getWebViewClient().onPageStarted(page, "about:blank", null);
		return center;
	}

	private void waitForPage(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the last HTML loaded into the page contains text; a null check comes
				// first because nothing may have loaded yet.
				return shadowOf(page).getLastLoadDataWithBaseURL() != null
						&& shadowOf(page).getLastLoadDataWithBaseURL().data.contains(text);
			}
		});
	}

	private void link(String url) {
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		// Runs the main-looper tasks the link posts, so screens and dialogs exist before the next
		// assertion.
		idle();
	}

	@Test
	public void theCentreShowsThePlayersPageAndClosesSoItOpensAgain() throws Exception {
		TGCenterActivity center = openCenter();
		link("http://twgmp/?close");
		assertTrue(center.isFinishing());
		TGSDK.getInstance().center();
		idle();
		startedScreen(TGCenterActivity.class);
		// The views list shows that the close released the centre, so the second center() call
		// opened it again.
		assertEquals("[open TG_VIEW_CENTER, close TG_VIEW_CENTER, open TG_VIEW_CENTER]", views.toString());
	}

	@Test
	public void gameInfoReachesTheServerAndTheFeedbackPage() throws Exception {
		// Game info is sent before the centre opens; the host report carries the role name and
		// server code, and the feedback page later shows the role, server and game names.
		TGSDK.getInstance().initGameInfo("role-1", "Hero", "s1", "Server 1", "Example Game");
		settle();
		JSONObject report = host.reports.get(0);
		assertEquals("Hero", report.getString("roleName"));
		assertEquals("s1", report.getString("serverCode"));
		assertEquals("Server 1", TGCache.getInstance().getGameServerName());
		openCenter();
		link("http://twgmp/?action=showFeedback");
		waitForPage("Hero on Server 1 of Example Game");
	}

	@Test
	public void pageLinksNavigateAndTheBackButtonReopensTheCentre() throws Exception {
		TGCenterActivity center = openCenter();
		link("http://twgmp/?action=showInvite");
		waitForPage("Invite friends");
		link("http://twgmp/?action=showGift");
		waitForPage("0 friends invited");
		// After a page start the back button must be visible, and clicking it reloads the player's
		// page.
		shadowOf(page).getWebViewClient().onPageStarted(page, "about:blank", null);
		assertEquals(View.VISIBLE, center.findViewById(R.id.backImgBtn).getVisibility());
		center.findViewById(R.id.backImgBtn).performClick();
		waitForPage("player_one");
		link("http://twgmp/?action=openURL&urlStr=http%3A%2F%2Fexample.com%2Fhelp");
		assertEquals("http://example.com/help", startedUrl());
		link("http://twgmp/?action=alertConfirmDialog&msg=Saved");
		assertEquals("Saved", dialogMessage());
		// Two doInvite links start only one invite screen; after it, no further activity has been
		// started.
		link("http://twgmp/?action=doInvite");
		link("http://twgmp/?action=doInvite");
		startedScreen(TGFacebookInviteActivity.class);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void giftCodesAndBadActionsShowTheirMessages() throws Exception {
		openCenter();
		// Codes 201 and 202 map to their gift errors, an empty action and no action give
		// INVALID_OPERATION, and code 0 reports success; gift must hold "g1" at the end.
		String[][] cases = {{"action=getGift&code=201&giftId=g1", "" + TGErrorUtil.GET_INVITE_NUM_NOT_ENOUGH},
				{"action=getGift&code=202&giftId=g1", "" + TGErrorUtil.GET_INVITE_ALREADY_LIVE},
				{"action=", "" + TGErrorUtil.INVALID_OPERATION},
				{"", "" + TGErrorUtil.INVALID_OPERATION},
				{"action=getGift&code=0&giftId=g1", "" + TGErrorUtil.GET_INVITE_SUCCESS}};
		for (String[] c : cases) {
			link("http://twgmp/?" + c[0]);
			assertEquals(c[0], game.getString(Integer.parseInt(c[1])), dialogMessage());
			// Each dialog is dismissed so that dialogMessage() reads the next case's dialog.
			ShadowDialog.getLatestDialog().dismiss();
		}
		assertEquals("g1", gift);
	}

	@Test
	public void logoutFromTheCentreLogsOutAndCloses() throws Exception {
		// Logging in first gives the centre a session, so tgLogout must close it and call the
		// game's logout callback once.
		TGSDK.getInstance().login(accountResult);
		TGCenterActivity center = openCenter();
		link("http://twgmp/?action=tgLogout");
		assertTrue(center.isFinishing());
		assertEquals(1, logouts);
	}
}
