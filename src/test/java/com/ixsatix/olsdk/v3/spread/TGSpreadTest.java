/*
 * With an AppsFlyer dev key in the metadata and sdkTestMode set, runs a full lifecycle through
 * role login, role registration and a payment, then reads the AppsFlyer log for the start message,
 * each event name and the event values.
 */
package com.ixsatix.olsdk.v3.spread;

import static org.junit.Assert.assertTrue;

import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TGSpreadTest extends SdkTestHost {

	@Test
	public void theRoleAndPaymentEventsReachAppsFlyer() throws Exception {
		metaData("com.tgamesdk.AppsFlyerDevKey", "devkey123");
		// Set before newProcess() so the restarted SDK runs in test mode.
		sdkTestMode = true;
		newProcess();
		TGSDK.getInstance().onStart();
		TGSDK.getInstance().onResume();
		TGSDK.getInstance().gameRoleLoginSucc("role-9");
		TGSDK.getInstance().gameRoleRegisterSucc("role-9");
		TGSDK.getInstance().onPaymentSucc(0.99f, "gems_100", 2);
		TGSDK.getInstance().onPause();
		TGSDK.getInstance().onDestroy();
		settle();
		String log = logged("AppsFlyer_4.8.13");
		assertTrue(log.contains("Starting AppsFlyer Tracking"));
		for (String event : new String[] {"af_login", "af_complete_registration", "af_purchase"}) {
			assertTrue(event, log.contains("sendTrackingWithEvent: " + event));
		}
		// The log holds event values as JSON inside a string, hence the escaped quotes; the role
		// id becomes the customer user id, the price the revenue and the product id the content
		// id.
		assertTrue(log.contains("\\\"af_customer_user_id\\\":\\\"role-9\\\""));
		assertTrue(log.contains("\\\"af_revenue\\\":0.99"));
		assertTrue(log.contains("\\\"af_content_id\\\":\\\"gems_100\\\""));
	}
}
