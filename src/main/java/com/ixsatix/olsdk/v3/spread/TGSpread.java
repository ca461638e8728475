/*
 * Wraps AppsFlyer for the SDK. init starts tracking with the dev key read from the application's
 * manifest meta-data, and the lifecycle methods forward start and pause. The event methods turn
 * game logins, registrations and purchases into AppsFlyer in-app events sent with TGSDK's context.
 * init needs TGSDK's context set beforehand.
 */
package com.ixsatix.olsdk.v3.spread;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Install attribution and in-app events through AppsFlyer. The dev key is the manifest meta-data
 * com.tgamesdk.AppsFlyerDevKey.
 */
public class TGSpread {

	private static final TGLogUtil logUtil = new TGLogUtil(TGSpread.class);
	private static final String KEY_APPSFLYER_DEV_KEY = "com.tgamesdk.AppsFlyerDevKey";
	private static final String CURRENCY = "USD";
	private static final TGSpread instance = new TGSpread();

	public static TGSpread getInstance() {
		return instance;
	}

	public void init() {
		Context con = TGSDK.getInstance().getCon().getApplicationContext();
		String devKey = TGHelper.getStringFromMetaData(con, KEY_APPSFLYER_DEV_KEY);
		// Without a dev key nothing is initialised and tracking never starts, yet the event
		// methods below still call trackEvent.
		if (TGStringUtil.isStrEmpty(devKey)) {
			logUtil.error("No " + KEY_APPSFLYER_DEV_KEY + " in the manifest: AppsFlyer is not started").show();
			return;
		}
		// Debug logging follows TGSDK's test mode.
		AppsFlyerLib.getInstance().setDebugLog(TGSDK.getInstance().isTest());
		AppsFlyerLib.getInstance().init(devKey, null, con);
		// The application context is cast to Application because startTracking takes one.
		AppsFlyerLib.getInstance().startTracking((Application) con, devKey);
	}

	/** Hands AppsFlyer the deep link that started the game's activity, if any. */
	public void onStart() {
		AppsFlyerLib.getInstance().sendDeepLinkData(TGSDK.getInstance().getAct());
	}

	public void onPause() {
		AppsFlyerLib.getInstance().onPause(TGSDK.getInstance().getCon());
	}

	/** AppsFlyer follows the activities itself once tracking has started. */
	public void onResume() {
		logUtil.dev("onResume").show();
	}

	public void onDestroy() {
		logUtil.dev("onDestroy").show();
	}

	public void gameRoleLogin(String roleId) {
		track(AFInAppEventType.LOGIN, AFInAppEventParameterName.CUSTOMER_USER_ID, roleId);
	}

	public void gameRoleRegister(String roleId) {
		track(AFInAppEventType.COMPLETE_REGISTRATION, AFInAppEventParameterName.CUSTOMER_USER_ID, roleId);
	}

	public void productSucc(Float price, String skuDetail, double quantity) {
		Map<String, Object> values = new HashMap<String, Object>();
		// The price goes in as given, always in USD; productSucc(0.99f, "gems_100", 1) sends
		// revenue 0.99, content id gems_100, quantity 1.0 and currency USD.
		values.put(AFInAppEventParameterName.REVENUE, price);
		values.put(AFInAppEventParameterName.CONTENT_ID, skuDetail);
		values.put(AFInAppEventParameterName.QUANTITY, quantity);
		values.put(AFInAppEventParameterName.CURRENCY, CURRENCY);
		AppsFlyerLib.getInstance().trackEvent(TGSDK.getInstance().getCon(), AFInAppEventType.PURCHASE, values);
	}

	/**
	 * Each event sent here carries a single parameter, such as the role id as customer user id for
	 * login and registration.
	 */
	private void track(String event, String key, Object value) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(key, value);
		AppsFlyerLib.getInstance().trackEvent(TGSDK.getInstance().getCon(), event, values);
	}
}
