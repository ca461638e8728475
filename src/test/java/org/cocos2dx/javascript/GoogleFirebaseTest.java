/*
 * Checks that GoogleFirebase throws NullPointerException for an event sent before initialize, and
 * that after initialize an event starts Firebase Analytics, seen in Robolectric's captured log
 * under tag "FA".
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleFirebaseTest {

	@Test
	public void eventsGoToFirebaseAnalyticsOnceInitialised() throws Exception {
		try {
			GoogleFirebase.sendOrdinaryEvent("level_up", "level", "3");
			// Reached only if the send before initialize did not throw.
			throw new AssertionError("sent before initialize");
		} catch (NullPointerException expected) {
			// initialize has not run
		}
		GoogleFirebase.getInstance().initialize(RuntimeEnvironment.getApplication());
		GoogleFirebase.sendOrdinaryEvent("level_up", "level", "3");
		// Gives analytics time to write its startup log line.
		Thread.sleep(500);
		boolean started = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
			// Any one matching line is enough.
			started |= item.msg.contains("App measurement is starting up");
		}
		assertTrue(started);
	}
}
