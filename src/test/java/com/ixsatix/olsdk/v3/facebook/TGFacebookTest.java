/*
 * Tests the Facebook invite, Open Graph share and app invite paths of TGSDK, using FacebookStandIn
 * to sign in and out and to read back the last request sent. The share and app invite listeners
 * append to outcomes in the order their callbacks arrive, so a signed-in run followed by a
 * signed-out run is expected to give a success and then a failure. Host reports and the base
 * class's views list confirm the server reporting and the order in which screens opened and
 * closed.
 */
package com.ixsatix.olsdk.v3.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookStandIn;
import com.facebook.share.model.ShareOpenGraphAction;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.result.ITGAppInviteResult;
import com.ixsatix.olsdk.v3.api.result.ITGInviteResult;
import com.ixsatix.olsdk.v3.api.result.ITGShareResult;
import com.ixsatix.olsdk.v3.ui.TGFacebookAppInviteActivity;
import com.ixsatix.olsdk.v3.ui.TGFacebookInviteActivity;
import com.ixsatix.olsdk.v3.ui.TGFacebookShareActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TGFacebookTest extends SdkTestHost {

	/**
	 * Shared by both listeners, so its order is the order of all callbacks in a test.
	 */
	private final List<String> outcomes = new ArrayList<String>();

	private final ITGShareResult shareResult = new ITGShareResult() {
		public void shareSucc() {
			outcomes.add("shareSucc");
		}

		public void shareFail() {
			outcomes.add("shareFail");
		}
	};

	private final ITGAppInviteResult appInviteResult = new ITGAppInviteResult() {
		public void appInviteSucc() {
			outcomes.add("appInviteSucc");
		}

		public void appInviteFail() {
			outcomes.add("appInviteFail");
		}
	};

	private void share() throws Exception {
		// The first three arguments become the action type "examplegame:beat" and the object key
		// "level", and "Level 1" becomes its og:title, as the share test checks.
		TGSDK.getInstance().shareToFB(shareResult, "examplegame", "beat", "level", "http://example.com/l1.png",
				"Level 1", "Cleared", "I cleared level 1", "http://example.com/game");
		idle();
		// The share screen must have started; settle() then lets the share finish and the screen
		// close before the caller asserts.
		assertTrue(startedScreen(TGFacebookShareActivity.class) != null);
		settle();
	}

	@Test
	public void inviteSendsAGameRequestAndReportsTheInvitedFriends() throws Exception {
		FacebookStandIn.signIn("fb42", "Alice", null);
		FacebookStandIn.setFriends("f1", "f2");
		registerOnHost("player_one", "secret1");
		saveLogin("player_one", "secret1");
		// The invite runs without a result listener, so a null ITGInviteResult is accepted.
		TGSDK.getInstance().initInviteInfo("Join me", "Play with me", "g1:1", (ITGInviteResult) null);
		// Two invites are made, and each one must reach the host, which gives the two reports
		// checked below.
		for (int i = 0; i < 2; i++) {
			TGSDK.getInstance().invite();
			idle();
			startedScreen(TGFacebookInviteActivity.class);
			settle();
		}
		assertEquals("Play with me", FacebookStandIn.getLastGameRequest().getMessage());
		assertEquals("Join me", FacebookStandIn.getLastGameRequest().getTitle());
		JSONObject report = host.reports.get(0);
		assertEquals("fbInvite", report.getString("action"));
		// The friend ids from setFriends come back joined with a comma.
		assertEquals("f1,f2", report.getString("inviteIds"));
		assertEquals(host.account("player_one").userId, report.getString("userId"));
		assertEquals(2, host.reports.size());
	}

	@Test
	public void shareSendsTheOpenGraphStoryAndReportsItAndCancelFails() throws Exception {
		FacebookStandIn.signIn("fb42", "Alice", null);
		share();
		ShareOpenGraphAction action = FacebookStandIn.getLastSharedContent().getAction();
		assertEquals("examplegame:beat", action.getActionType());
		assertEquals("Level 1", action.getObject("level").getString("og:title"));
		assertEquals("fbShare", host.reports.get(0).getString("action"));
		// After signing out, the second share is expected to call shareFail.
		FacebookStandIn.signOut();
		share();
		assertEquals("[shareSucc, shareFail]", outcomes.toString());
		// Each share, whether it succeeds or fails, opens and closes TG_VIEW_SHARE once.
		assertEquals("[open TG_VIEW_SHARE, close TG_VIEW_SHARE, open TG_VIEW_SHARE, close TG_VIEW_SHARE]", views.toString());
	}

	@Test
	public void appInviteReportsItsOutcome() throws Exception {
		FacebookStandIn.signIn("fb42", "Alice", null);
		TGSDK.getInstance().appInvite(appInviteResult, "http://example.com/applink", "http://example.com/p.png");
		idle();
		startedScreen(TGFacebookAppInviteActivity.class);
		settle();
		assertEquals("http://example.com/applink", FacebookStandIn.getLastAppInvite().getApplinkUrl());
		FacebookStandIn.signOut();
		// The second call uses the overload without a preview image URL.
		TGSDK.getInstance().appInvite(appInviteResult, "http://example.com/applink");
		idle();
		startedScreen(TGFacebookAppInviteActivity.class);
		settle();
		assertEquals("[appInviteSucc, appInviteFail]", outcomes.toString());
	}
}
