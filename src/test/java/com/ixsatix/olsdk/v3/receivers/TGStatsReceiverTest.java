/*
 * Sends two install referrer broadcasts to TGStatsReceiver and checks, through the shared
 * preferences that AppsFlyer and Adjust write, that each library kept the first referrer and not
 * the second.
 */
package com.ixsatix.olsdk.v3.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TGStatsReceiverTest {

	@Test
	public void theInstallReferrerReachesAppsFlyerAndAdjustOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (String referrer : new String[] {"utm_source=first", "utm_source=second"}) {
			new TGStatsReceiver().onReceive(app,
					new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		}
		// The receivers write in the background, so the test sleeps before reading their
		// preferences.
		Thread.sleep(500);
		assertEquals("utm_source=first", app.getSharedPreferences("appsflyer-data", 0).getString("referrer", null));
		// An empty default keeps the contains checks working when Adjust stored nothing; the
		// assertion message shows what it did store.
		String adjust = app.getSharedPreferences("adjust_preferences", 0).getString("raw_referrers", "");
		assertTrue(adjust, adjust.contains("utm_source=first") && !adjust.contains("second"));
	}
}
