/*
 * Checks that the SDK starts Adjust in sandbox mode with the app token from the manifest metadata,
 * and that plain, callback, partner and revenue events each become an Adjust package. The test
 * reads Adjust's log for the configuration and the added packages. queued() then reads the package
 * queue file Adjust wrote and pulls parameter maps out of it by reflection, to show that a blank
 * key and a blank value were dropped before they reached Adjust.
 */
package com.ixsatix.olsdk.v3.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.adjust.sdk.ActivityPackage;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TGAdjustTest extends SdkTestHost {

	/** The parameters of the Adjust package of the event, as Adjust queued it. */
	private Map<?, ?> queued(String event, String parameters) throws Exception {
		// The file holds a Java-serialized List of ActivityPackage in the game's files directory;
		// the test calls this only after onPause and settle(), so that the queue has been written.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(game.getFilesDir(), "AdjustIoPackageQueue")));
		// parameters names a private field of ActivityPackage, such as "callbackParameters", so
		// setAccessible is needed before field.get.
		Field field = ActivityPackage.class.getDeclaredField(parameters);
		field.setAccessible(true);
		for (Object item : (List<?>) in.readObject()) {
			// The suffix carries the event token, e.g. "callb1"; the first matching package is
			// used, and null comes back when none matches.
			if (((ActivityPackage) item).getSuffix().contains(event)) {
				return (Map<?, ?>) field.get(item);
			}
		}
		return null;
	}

	@Test
	public void sandboxConfiguresAdjustAndTheEventsReachItWithoutBlankParameters() throws Exception {
		// The network permissions are granted to the app before the SDK starts Adjust.
		shadowOf(game.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		metaData("com.adjust.sdk.AppToken", "abc123abc123");
		// The second argument is true here, and the log is then expected to name the SANDBOX
		// environment.
		TGSDK.getInstance().onApplicationCreate(game.getApplication(), true);
		TGSDK.getInstance().onResume();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("level", "3");
		// Of these three entries, only level=3 is expected in the queued callback and partner
		// maps.
		parameters.put("", "blank key");
		parameters.put("blank", "");
		TGAdjust.getInstance().trackEvent("plain1");
		TGAdjust.getInstance().trackEventWithCallbackParameters("callb1", parameters);
		TGAdjust.getInstance().trackEventWithPartnerParamters("partn1", parameters);
		TGAdjust.getInstance().trackRevenueEvent("reven1", 0.99, "USD");
		TGAdjust.getInstance().trackRevenueEventWithOrderId("order1", 1.5, "EUR", "order-7");
		// Pausing and then settling give Adjust's background work time to log each package and
		// write its queue before the assertions.
		TGSDK.getInstance().onPause();
		settle();
		String log = logged("Adjust");
		assertTrue(log.contains("SANDBOX"));
		assertTrue(log.contains("app_token        abc123abc123"));
		// Revenue is logged with five decimals and the currency, e.g. 0.99 and "USD" become
		// "0.99000 USD".
		for (String event : new String[] {"event'plain1'", "event'callb1'", "event'partn1'", "event(0.99000 USD, 'reven1')",
				"event(1.50000 EUR, 'order1')"}) {
			assertTrue(event, log.contains("Added package") && log.contains(event));
		}
		assertEquals("{level=3}", queued("callb1", "callbackParameters").toString());
		assertEquals("{level=3}", queued("partn1", "partnerParameters").toString());
	}
}
