/*
 * Wraps the Adjust attribution SDK in a lazily created singleton. init reads the app token from
 * manifest meta-data, chooses the sandbox or production environment and log level from isTest, and
 * starts Adjust with a delayed start. Each track method builds one AdjustEvent from an event
 * token, adds parameters, revenue or an order id as needed, and hands it to Adjust.trackEvent.
 * onResume and onPause pass activity lifecycle calls through to Adjust.
 */
package com.ixsatix.olsdk.v3.adjust;

import android.app.Application;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.ixsatix.olsdk.v3.util.TGHelper;

import java.util.Iterator;
import java.util.Map;

public class TGAdjust {

	/**
	 * Set on the first getInstance call and reused for the rest of the process.
	 */
	private static TGAdjust mInstance;
	/**
	 * Manifest meta-data key whose value is used as the Adjust app token.
	 */
	private static final String KEY_ADJUST_APP_TOKEN = "com.adjust.sdk.AppToken";
	/**
	 * Set by init and only read within init.
	 */
	private Application mApplication;

	private TGAdjust() {
	}

	public static TGAdjust getInstance() {
		// The outer check avoids locking once the instance exists; the inner check stops a thread
		// that waited on the lock from creating a second instance.
		if (mInstance == null) {
			synchronized (TGAdjust.class) {
				if (mInstance == null) {
					mInstance = new TGAdjust();
				}
			}
		}

		return mInstance;
	}

	public void init(Application app, boolean isTest) {
		mApplication = app;
		String appToken = TGHelper.getStringFromMetaData(mApplication, KEY_ADJUST_APP_TOKEN);
		String environment;
		if (isTest) {
			environment = AdjustConfig.ENVIRONMENT_SANDBOX;
		} else {
			environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		}
		AdjustConfig config = new AdjustConfig(mApplication, appToken,
				environment, !isTest);
		//延迟五秒启动
		config.setDelayStart(5);

		// Production runs silence Adjust logging; test runs log everything.
		if (!isTest) {
			config.setLogLevel(LogLevel.SUPRESS);
		} else {
			config.setLogLevel(LogLevel.VERBOSE);
		}
		Adjust.onCreate(config);
	}

	public void trackEvent(String eventToken) {
		AdjustEvent event = new AdjustEvent(eventToken);
		Adjust.trackEvent(event);
	}

	public void trackEventWithCallbackParameters(String eventToken,
			Map<String, String> callbackParameters) {

		AdjustEvent event = new AdjustEvent(eventToken);

		// A null or empty map still sends the event, just with no callback parameters.
		if (callbackParameters != null && !callbackParameters.isEmpty()) {
			Iterator<Map.Entry<String, String>> iterator = callbackParameters
					.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				String key = next.getKey();
				String value = next.getValue();
				// Entries with a null or empty key or value are dropped silently; for example
				// {"level":"5","note":""} sends only level=5.
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					event.addCallbackParameter(key, value);
				}
			}
		}

		Adjust.trackEvent(event);
	}

	public void trackEventWithPartnerParamters(String eventToken,
			Map<String, String> partnerParameters) {
		AdjustEvent event = new AdjustEvent(eventToken);

		// Same filtering as the callback variant: a null or empty map sends a bare event, and
		// blank keys or values are skipped.
		if (partnerParameters != null && !partnerParameters.isEmpty()) {
			Iterator<Map.Entry<String, String>> iterator = partnerParameters
					.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				String key = next.getKey();
				String value = next.getValue();
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					event.addPartnerParameter(key, value);
				}
			}
		}

		Adjust.trackEvent(event);
	}

	/**
	 * 订单金额统计
	 * 
	 * @param eventToken
	 * @param price
	 *            订单金额
	 * @param currency
	 *            货币种类
	 */
	public void trackRevenueEvent(String eventToken, double price,
			String currency) {

		AdjustEvent event = new AdjustEvent(eventToken);
		// The amount is a plain double in units of the given currency code.
		event.setRevenue(price, currency);
		Adjust.trackEvent(event);
	}

	/**
	 * 金额交易事件统计
	 * 
	 * @param eventToken
	 * @param revenue
	 *            订单金额
	 * @param currency
	 *            货币种类
	 * @param transactionId
	 *            支付订单ID
	 */
	public void trackRevenueEventWithOrderId(String eventToken,
			double revenue, String currency, String transactionId) {
		AdjustEvent event = new AdjustEvent(eventToken);
		event.setRevenue(revenue, currency);
		// Adjust uses the order id to drop a transaction reported twice with the same id.
		event.setOrderId(transactionId);
		Adjust.trackEvent(event);
	}

	/**
	 * On resume Adjust
	 */

	public void onResume() {
		// Forwards the host activity's resume to Adjust.
		Adjust.onResume();
	}

	/**
	 * On pause Adjust
	 */
	public void onPause() {
		// Forwards the host activity's pause to Adjust.
		Adjust.onPause();
	}
}
