package com.ixsatix.olsdk.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.result.ITGAccountResult;
import com.ixsatix.olsdk.v3.api.result.ITGViewResult;
import com.ixsatix.olsdk.v3.ui.TGImageAdsView;
import com.ixsatix.olsdk.v3.ui.TGLoginActivity;
import com.ixsatix.olsdk.v3.ui.TGNewDropzoneView;
import com.ixsatix.olsdk.v3.ui.TGTipView;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGSecurityUtil;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkhost.SdkHostStandIn;

/** What the tests share: the SDK host stand-in, a game activity hosting the SDK, and waiting. */
public abstract class SdkTestHost {

	protected SdkHostStandIn host;
	protected Activity game;
	protected String loggedInUserId;
	protected String loggedInToken;
	protected int logouts;
	protected String helloBarText;
	/** TGSDK's test flag (debug logging) for the next start. */
	protected boolean sdkTestMode;
	/** Set to tap "change user" on the hello bar as soon as it shows. */
	protected boolean tapChangeUser;

	/** "open X" and "close X" for each screen the SDK reports, in order. */
	protected final List<String> views = new ArrayList<String>();

	protected final ITGViewResult viewResult = new ITGViewResult() {
		public void onViewOpen(TGSDK.TGViewType viewType) {
			views.add("open " + viewType);
		}

		public void onViewClose(TGSDK.TGViewType viewType) {
			views.add("close " + viewType);
		}
	};

	protected final ITGAccountResult accountResult = new ITGAccountResult() {
		public void loginSuccess(String userId, String token) {
			loggedInUserId = userId;
			loggedInToken = token;
		}

		public void logout() {
			logouts++;
		}
	};

	@Before
	public void startHost() throws Exception {
		host = SdkHostStandIn.start("3");
		newProcess();
		// the first start's notice is answered before a test changes the host's, so it loads no ads
		// into a later start's cache
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TGCache.getInstance().getDashboardUrl() != null;
			}
		});
	}

	@After
	public void stopHost() {
		host.stop();
	}

	/** Two ads (images served by the host), the notice board and the menu flags in the notice answer. */
	protected void noticeWithAdsAndBoard() throws Exception {
		JSONArray ads = new JSONArray();
		for (int i = 1; i <= 2; i++) {
			ads.put(new JSONObject().put("across_url", host.url() + "/ads/across" + i + ".png")
					.put("vertical_url", host.url() + "/ads/vertical" + i + ".png")
					.put("download_url", "http://example.com/game" + i));
		}
		host.notice.put("ads", ads).put("dashboardFlag", true).put("dashboardUrl", host.url() + "/notice.html")
				.put("bbsFlag", true).put("feedbackFlag", true).put("moregameFlag", true)
				.put("bbsUrl", "http://example.com/forum").put("moregameUrl", "http://example.com/games");
	}

	/** Registers an account on the host through the SDK's account module. */
	protected static void registerOnHost(String username, String password) {
		CommandResult result = CommandCenter.getInstance().executeCommandSync(
				new Command("ITGAccountModule", "registerToTGame", username, password, password, ""));
		assertEquals(CommandResult.ResultType.Success, result.getResultType());
	}

	/** A new start of the game: the SDK's in-memory state is gone, its saved preferences stay. */
	protected void newProcess() throws Exception {
		if (game != null) {
			settle();
		}
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// the SDK's state is reset and the SDK started with no looper turn between, so that late
		// answers to the last start find a started SDK
		set(TGSDK.class, "instance", new TGSDK());
		set(TGCache.class, "instance", new TGCache());
		set(TGNewDropzoneView.class, "instance", null);
		set(TGNewDropzoneView.class, "isInit", false);
		set(TGTipView.class, "confirmFinishFlag", true);
		((ViewGroup) game.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
				new ViewGroup.OnHierarchyChangeListener() {
					public void onChildViewAdded(View parent, final View child) {
						helloBarText = ((TextView) child.findViewById(R.id.helloTV)).getText().toString();
						if (tapChangeUser) {
							new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
								public void run() {
									child.findViewById(R.id.changeTV).performClick();
								}
							});
						}
					}

					public void onChildViewRemoved(View parent, View child) {
					}
				});
		TGSDK.getInstance().setTest(sdkTestMode);
		TGSDK.getInstance().setName(host.url());
		TGSDK.getInstance().init(game, "1001", viewResult);
		set(TGImageAdsView.class, "instance", new TGImageAdsView(game.getApplicationContext()));
		set(TGImageAdsView.class, "mWinManager", game.getSystemService(Context.WINDOW_SERVICE));
		set(TGImageAdsView.class, "isShow", false);
		set(TGImageAdsView.class, "isOpen", false);
		set(TGImageAdsView.class, "isInit", false);
	}

	private static void set(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, time passing, until the condition holds (at most 10 s). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("waited 10 s", condition.call());
	}

	/** Puts a meta-data value in the game's manifest. */
	protected static void metaData(String key, String value) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		if (info.applicationInfo.metaData == null) {
			info.applicationInfo.metaData = new Bundle();
		}
		info.applicationInfo.metaData.putString(key, value);
	}

	/** The messages logged under the tag. */
	protected static String logged(String tag) {
		StringBuilder logs = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			logs.append(item.msg).append('\n');
		}
		return logs.toString();
	}

	/** Lets the workers and the main looper run for about a second. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
	}

	/** Waits for the account result's loginSuccess. */
	protected void waitForLogin() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loggedInUserId != null;
			}
		});
	}

	/** Waits until the notice answer's ad images are loaded. */
	protected static void waitForAds() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TGCache.getInstance().isAdsLoaded();
			}
		});
	}

	/** Logs the account in through the SDK's account module and saves it, as a finished login does. */
	protected static void saveLogin(String username, String password) throws Exception {
		CommandResult result = CommandCenter.getInstance().executeCommandSync(new Command("ITGAccountModule",
				"loginByTGame", username, TGSecurityUtil.md5Encode(password)));
		assertEquals(CommandResult.ResultType.Success, result.getResultType());
		TGSharedPreferencesUtil.addAccount();
	}

	/** The login screen that login() opens once the user terms were accepted. */
	protected TGLoginActivity loginScreen() {
		TGSharedPreferencesUtil.flagUserTerms();
		TGSDK.getInstance().login(accountResult);
		idle();
		return startedScreen(TGLoginActivity.class);
	}

	/** Fills in the login screen and taps its login button. */
	protected static void logIn(TGLoginActivity screen, String username, String password) {
		((EditText) screen.findViewById(R.id.usernameET)).setText(username);
		((EditText) screen.findViewById(R.id.passwordET)).setText(password);
		screen.findViewById(R.id.login).performClick();
	}

	/** The URL of the page the SDK opened last outside the game. */
	protected static String startedUrl() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}

	/** Builds the screen the SDK started last, which must be of the given class. */
	protected static <T extends Activity> T startedScreen(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The message of the dialog shown last, once one that holds a message (not the loading dialog) shows. */
	protected static String dialogMessage() throws Exception {
		final TextView[] message = new TextView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				message[0] = dialog != null && dialog.isShowing() ? (TextView) dialog.findViewById(R.id.contentMsg) : null;
				return message[0] != null;
			}
		});
		return message[0].getText().toString();
	}
}
