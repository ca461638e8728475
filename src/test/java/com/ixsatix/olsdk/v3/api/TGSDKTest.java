/*
 * Exercises TGSDK's public entry points against the local host from SdkTestHost: first login, init
 * with details and notice, cache clearing, an unreachable host, saved-account login, change user,
 * logout and Facebook account removal. Each test sets up host data or saved preferences, usually
 * restarts the SDK with newProcess(), drives it, and waits with idle(), settle() or waitFor(). It
 * then asserts on started screens, caches and preferences, and on the callback state that the base
 * class records, such as loggedInUserId, logouts and helloBarText.
 */
package com.ixsatix.olsdk.v3.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.ui.TGLoginActivity;
import com.ixsatix.olsdk.v3.ui.TGNewDropzoneView;
import com.ixsatix.olsdk.v3.ui.TGTermsActivity;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TGSDKTest extends SdkTestHost {

	@Test
	public void firstLoginOpensTheUserTerms() {
		// The user terms flag is not set here, so the login is expected to open the terms screen
		// first.
		TGSDK.getInstance().login(accountResult);
		idle();
		TGTermsActivity terms = startedScreen(TGTermsActivity.class);
		assertTrue(terms.findViewById(R.id.termsEnterGameTV).isShown());
	}

	@Test
	public void initKeepsTheDetailsAndTheNoticeAndPreloadsTheAds() throws Exception {
		// The details are put on the host before newProcess(), so the restarted SDK receives them
		// during init.
		host.details.put("appStatus", "1").put("fbFunPage", "http://example.com/fans")
				.put("GOOGLE_IAB_INFO", "gp").put("GOOGLE_IAB_KEY", "key");
		noticeWithAdsAndBoard();
		newProcess();
		waitForAds();
		// the details are answered apart from the notice
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(TGSDK.getInstance().getAppStatus());
			}
		});
		assertEquals("1", TGSDK.getInstance().getAppStatus());
		assertEquals("http://example.com/fans", TGCache.getInstance().getFacebookFunPage());
		assertEquals("key", ContextConfigure.GOOGLE_IAB_KEY);
		// noticeWithAdsAndBoard() serves notice.html, so the dashboard URL is the host URL plus
		// that page.
		assertEquals(host.url() + "/notice.html", TGCache.getInstance().getDashboardUrl());
		assertTrue(TGCache.getInstance().isDashboardFlag() && TGCache.getInstance().isBbsFlag());
		// The notice from noticeWithAdsAndBoard() is expected to give two ad status entries and to
		// set both the board flags.
		assertEquals(2, TGCache.getInstance().getAdsStatusMap().size());
		assertNotNull(TGNewDropzoneView.getInstance());
	}

	@Test
	public void clearTGCacheClearsThePreferencesAndTheImageCaches() throws Exception {
		noticeWithAdsAndBoard();
		newProcess();
		waitForAds();
		// Setting the terms flag first lets isShowUserTerms() returning true afterwards prove that
		// clearTGCache() cleared the preferences.
		TGSharedPreferencesUtil.flagUserTerms();
		// Precondition: the preloaded ad images sit in the memory cache, so the empty check after
		// clearing is meaningful.
		assertFalse(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		TGSDK.getInstance().clearTGCache();
		assertTrue(TGSharedPreferencesUtil.isShowUserTerms());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
	}

	@Test
	public void aHostThatDoesNotAnswerShowsTheNetworkError() throws Exception {
		// The host is stopped before the restart so the init request gets no answer, and the
		// dialog must show the NETWORK_ERROR text.
		host.stop();
		newProcess();
		assertEquals(game.getString(TGErrorUtil.NETWORK_ERROR), dialogMessage());
	}

	@Test
	public void nextStartLogsTheSavedAccountInByItself() throws Exception {
		registerOnHost("player_one", "secret1");
		saveLogin("player_one", "secret1");
		// A saved login plus the terms flag lets login() finish without the login or terms
		// screens.
		TGSharedPreferencesUtil.flagUserTerms();
		newProcess();
		TGSDK.getInstance().login(accountResult);
		waitForLogin();
		assertEquals(host.account("player_one").userId, loggedInUserId);
	}

	@Test
	public void savedAccountsThatCannotBeReadLeaveTheLoginToTheLoginScreen() {
		// "{" is unreadable JSON for the saved accounts; the login must fall back to the login
		// screen instead of failing.
		game.getSharedPreferences("TGSDK", Context.MODE_PRIVATE).edit().putString("accounts", "{").commit();
		loginScreen();
	}

	@Test
	public void changeUserOnTheHelloBarClearsTheSessionAndOpensTheLoginScreen() throws Exception {
		registerOnHost("player_one", "secret1");
		saveLogin("player_one", "secret1");
		TGSharedPreferencesUtil.flagUserTerms();
		newProcess();
		// With tapChangeUser set, the hello bar is expected to lead to the login screen and an
		// empty user id instead of a finished login.
		tapChangeUser = true;
		TGSDK.getInstance().login(accountResult);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return helloBarText != null;
			}
		});
		startedScreen(TGLoginActivity.class);
		assertEquals("", TGSDK.getInstance().getTGUserId());
		// Settling afterwards shows that no late login callback sets loggedInUserId.
		settle();
		assertNull(loggedInUserId);
	}

	@Test
	public void logoutTellsTheGameHidesTheMenuAndTheNextLoginShowsTheLoginScreen() throws Exception {
		registerOnHost("player_one", "secret1");
		saveLogin("player_one", "secret1");
		TGSharedPreferencesUtil.flagUserTerms();
		TGSDK.getInstance().login(accountResult);
		waitForLogin();
		idle();
		TGSDK.getInstance().logout();
		idle();
		// logout() must call the game's logout callback once and hide the dropzone menu.
		assertEquals(1, logouts);
		assertEquals(View.GONE, TGNewDropzoneView.getInstance().getVisibility());
		// onDestroy() empties the dropzone view; after the restart the saved session is gone, so
		// login() opens the login screen.
		TGSDK.getInstance().onDestroy();
		assertEquals(0, TGNewDropzoneView.getInstance().getChildCount());
		newProcess();
		TGSDK.getInstance().login(accountResult);
		idle();
		startedScreen(TGLoginActivity.class);
	}

	@Test
	public void delFBAccountsRemovesOnlyFacebookAccounts() throws Exception {
		registerOnHost("player_one", "secret1");
		saveLogin("player_one", "secret1");
		// A Facebook login through the command center, then addAccount(), gives a second saved
		// account next to player_one.
		CommandCenter.getInstance().executeCommandSync(
				new Command("ITGAccountModule", "loginByFacebook", "Alice", "app", "fb42", "{}"));
		TGSharedPreferencesUtil.addAccount();
		assertEquals(2, TGSharedPreferencesUtil.getAccountList().length());
		TGSDK.getInstance().delFBAccounts();
		JSONArray accounts = TGSharedPreferencesUtil.getAccountList();
		assertEquals(1, accounts.length());
		assertEquals("player_one", accounts.getJSONObject(0).getString("username"));
	}
}
