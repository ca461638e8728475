/*
 * Tests the login screen against the accounts kept by the test host: account, guest and Facebook
 * logins, the validation dialogs, the server's error messages, and the saved account list.
 * Accounts are registered on the host first. Each result is read from what the host recorded (the
 * greeting text, the user id and the token) and from the account list in shared preferences.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookStandIn;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TGLoginActivityTest extends SdkTestHost {

	@Test
	public void accountLoginGreetsCallsBackSavesTheAccountAndShowsTheMenu() throws Exception {
		registerOnHost("player_one", "secret1");
		TGLoginActivity screen = loginScreen();
		logIn(screen, "player_one", "secret1");
		waitForLogin();
		// The greeting is "Hello." followed by the username.
		assertEquals("Hello.player_one", helloBarText);
		assertTrue(screen.isFinishing());
		assertEquals(host.account("player_one").userId, loggedInUserId);
		assertEquals(host.account("player_one").accessToken, loggedInToken);
		// Index 0 of the saved list holds the account that just logged in.
		assertEquals("player_one", TGSharedPreferencesUtil.getAccountList().getJSONObject(0).getString("username"));
		// Checked only after idle(), so the queued work that shows the menu has run.
		idle();
		assertEquals(View.VISIBLE, TGNewDropzoneView.getInstance().getVisibility());
	}

	@Test
	public void eachValidationDialogStopsTheRequest() throws Exception {
		String[][] cases = {{"", "secret1", "" + TGErrorUtil.USER_NAME_EMPTY},
				{"abcd", "secret1", "" + TGErrorUtil.USER_NAME_LENGTH_MISMATCH},
				{"player_one_too_long", "secret1", "" + TGErrorUtil.USER_NAME_LENGTH_MISMATCH},
				{"bad name!", "secret1", "" + TGErrorUtil.USER_NAME_MISMATCH},
				{"player_one", "", "" + TGErrorUtil.USER_PASS_EMPTY},
				{"player_one", "abcd", "" + TGErrorUtil.USER_PASS_LENGTH_MISMATCH},
				{"player_one", "bad pass!", "" + TGErrorUtil.USER_PASS_MISMATCH}};
		TGLoginActivity screen = loginScreen();
		// Dialogs are not dismissed between rows, and each row must still see its own message.
		for (String[] c : cases) {
			logIn(screen, c[0], c[1]);
			// The failure label names the pair tried, e.g. "abcd/secret1".
			assertEquals(c[0] + "/" + c[1], game.getString(Integer.parseInt(c[2])), dialogMessage());
		}
		// If any row had reached the server, a later dialog would replace the last validation
		// message.
		settle();
		assertEquals(game.getString(TGErrorUtil.USER_PASS_MISMATCH), dialogMessage());
	}

	@Test
	public void serverErrorsShowTheirMessage() throws Exception {
		registerOnHost("player_one", "secret1");
		TGLoginActivity screen = loginScreen();
		// A wrong password and an unknown name each give their own message, and neither logs in.
		logIn(screen, "player_one", "wrong_pass");
		assertEquals(game.getString(TGErrorUtil.USER_NAME_PASS_MISMATCH), dialogMessage());
		// Dismissed so that the next message comes from a new dialog.
		ShadowDialog.getLatestDialog().dismiss();
		logIn(screen, "nobody_here", "secret1");
		assertEquals(game.getString(TGErrorUtil.USER_DONT_EXIST), dialogMessage());
		assertNull(loggedInUserId);
	}

	@Test
	public void guestLoginShowsTheGuestTipThenLogsIn() throws Exception {
		// A guest login first shows a tip, and only its OK goes on to log in.
		loginScreen().findViewById(R.id.trial_game).performClick();
		assertEquals(game.getString(TGErrorUtil.USER_GUEST_TIP), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
		waitForLogin();
		// The guest account created on the host carries the name the SDK reports, and it is saved
		// with platform type "guideandroid".
		assertEquals(TGSDK.getInstance().getTGUserName(), host.account(TGSDK.getInstance().getTGUserName()).username);
		assertEquals("guideandroid", TGSharedPreferencesUtil.getAccountList().getJSONObject(0).getString("platformtype"));
	}

	@Test
	public void facebookLoginSendsTheFacebookUsersDetails() throws Exception {
		// The Facebook user must be signed in before the tap. The host account is then named "fb_"
		// plus the Facebook id, and its detail JSON carries the uid and the location name inside a
		// "data" array.
		FacebookStandIn.signIn("fb42", "Alice", new JSONObject()
				.put("gender", "female").put("location", new JSONObject().put("name", "Paris")));
		loginScreen().findViewById(R.id.login_with_facebook).performClick();
		waitForLogin();
		assertEquals(host.account("fb_fb42").userId, loggedInUserId);
		JSONObject detail = new JSONObject(host.account("fb_fb42").fbDetail);
		assertEquals("fb42", detail.getString("uid"));
		assertEquals("Paris", detail.getJSONArray("data").getJSONObject(0).getString("location"));
		assertEquals("Alice", TGSharedPreferencesUtil.getAccountList().getJSONObject(0).getString("nickname"));
	}

	@Test
	public void savedAccountsAreListedPickedAndDeleted() throws Exception {
		registerOnHost("player_one", "secret1");
		registerOnHost("player_two", "secret2");
		saveLogin("player_one", "secret1");
		saveLogin("player_two", "secret2");
		// Auto-login is off, so the login checked at the end comes from the pick in the list.
		TGSharedPreferencesUtil.setAutoLogin(false);
		TGLoginActivity screen = loginScreen();
		screen.findViewById(R.id.username_down).performClick();
		idle();
		RecyclerView list = screen.findViewById(R.id.accounts_list);
		assertEquals(2, list.getAdapter().getItemCount());
		// Deleting row 1 removes player_one, and row 0 then logs in as player_two, so the most
		// recently saved account is listed first.
		list.getChildAt(1).findViewById(R.id.username_de).performClick();
		assertEquals(game.getString(TGErrorUtil.READY_DELETE_ACCOUNT), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
		assertEquals(1, TGSharedPreferencesUtil.getAccountList().length());
		list.getChildAt(0).findViewById(R.id.accounts_text).performClick();
		waitForLogin();
		assertEquals(host.account("player_two").userId, loggedInUserId);
	}
}
