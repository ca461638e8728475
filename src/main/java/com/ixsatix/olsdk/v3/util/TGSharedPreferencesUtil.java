package com.ixsatix.olsdk.v3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.ixsatix.olsdk.v3.api.TGSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK keeps between runs: the saved accounts (the latest first), whether the last one
 * logs in by itself, the screens already shown once and the floating menu's spot.
 */
public class TGSharedPreferencesUtil {

	private static final String PREFS = "TGSDK";
	private static final String KEY_ACCOUNTS = "accounts";
	private static final String KEY_AUTO_LOGIN = "autoLogin";
	private static final String KEY_USER_TERMS = "userTerms";
	private static final String KEY_ADS = "ads";
	private static final String KEY_DASHBOARD = "dashboard";
	private static final String KEY_DROPZONE_X = "dropzoneX";
	private static final String KEY_DROPZONE_Y = "dropzoneY";

	private static SharedPreferences prefs() {
		return TGSDK.getInstance().getCon().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Saves the account that just logged in at the top of the list, and logs it in next time. */
	public static void addAccount() throws JSONException {
		JSONObject account = TGCache.getInstance().getLoginUser();
		JSONArray accounts = savedAccountsBut(account.optString(ContextConfigure.TG_USER_FIELD_USERNAME),
				new JSONArray().put(account), ContextConfigure.TG_USER_ACCOUNTS_MAX);
		prefs().edit().putString(KEY_ACCOUNTS, accounts.toString()).putBoolean(KEY_AUTO_LOGIN, true).apply();
	}

	public static void delAccount(String username) throws JSONException {
		JSONArray accounts = savedAccountsBut(username, new JSONArray(), Integer.MAX_VALUE);
		prefs().edit().putString(KEY_ACCOUNTS, accounts.toString()).apply();
	}

	/** Appends the saved accounts of other usernames to the list, in order, until it holds max. */
	private static JSONArray savedAccountsBut(String username, JSONArray accounts, int max) throws JSONException {
		JSONArray saved = getAccountList();
		for (int i = 0; i < saved.length() && accounts.length() < max; i++) {
			if (!username.equals(saved.getJSONObject(i).optString(ContextConfigure.TG_USER_FIELD_USERNAME))) {
				accounts.put(saved.getJSONObject(i));
			}
		}
		return accounts;
	}

	public static JSONArray getAccountList() throws JSONException {
		return new JSONArray(prefs().getString(KEY_ACCOUNTS, "[]"));
	}

	/** Whether the latest saved account logs in by itself; a logout turns it off. */
	public static boolean isAutoLogin() {
		return prefs().getBoolean(KEY_AUTO_LOGIN, false);
	}

	public static void setAutoLogin(boolean autoLogin) {
		prefs().edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
	}

	public static void flagUserTerms() {
		prefs().edit().putBoolean(KEY_USER_TERMS, true).apply();
	}

	public static boolean isShowUserTerms() {
		return !prefs().getBoolean(KEY_USER_TERMS, false);
	}

	public static void flagAds() {
		prefs().edit().putBoolean(KEY_ADS, true).apply();
	}

	public static boolean isShowAds() {
		return !prefs().getBoolean(KEY_ADS, false);
	}

	public static void flagDashboard() {
		prefs().edit().putBoolean(KEY_DASHBOARD, true).apply();
	}

	public static boolean isShowDashboard() {
		return !prefs().getBoolean(KEY_DASHBOARD, false);
	}

	public static Point getDropzoneLocation() {
		return new Point(prefs().getInt(KEY_DROPZONE_X, 0), prefs().getInt(KEY_DROPZONE_Y, 0));
	}

	public static void setDropzoneLocation(Point point) {
		prefs().edit().putInt(KEY_DROPZONE_X, point.x).putInt(KEY_DROPZONE_Y, point.y).apply();
	}

	public static void clearSharedPreferences() {
		prefs().edit().clear().apply();
	}
}
