/*
 * Plays the example session headlessly under Robolectric. It starts SdkHostStandIn, signs a
 * Facebook player in through FacebookStandIn and launches ExampleGameActivity with the host URL,
 * then polls. Each round advances the main looper, builds any activity the SDK asked to start,
 * taps its known buttons and confirms any newly shown dialog. Polling stops once the host's
 * reports mention fbShare.
 */
package com.ixsatix.olsdk.v3.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.FacebookStandIn;
import com.ixsatix.olsdk.v3.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdkhost.SdkHostStandIn;

/**
 * Runs the example game under Robolectric against the SDK host stand-in, playing the player: it
 * opens each screen the SDK starts and taps through it, printing the screens and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

	@Test
	public void play() throws Exception {
		SdkHostStandIn host = SdkHostStandIn.start("3");
		System.out.println("SDK host stand-in at " + host.url());
		FacebookStandIn.signIn("fb-1", "Example Player", null);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class).putExtra("host", host.url());
		Robolectric.buildActivity(ExampleGameActivity.class, start).setup();
		Dialog shown = null;
		// At most 300 rounds of 100 ms looper time each, so about 30 s of simulated time pass
		// before it gives up without the share.
		for (int i = 0; i < 300 && !host.reports.toString().contains("fbShare"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// idleFor only runs the main looper, so the real sleep gives the SDK's background
			// command threads time to answer between rounds.
			Thread.sleep(20);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("screen: " + next.getComponent().getShortClassName());
				Activity screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				// Every started screen gets the same three taps; tap skips ids the screen lacks,
				// so only the buttons it has are clicked.
				tap(screen, R.id.termsEnterGameTV);
				tap(screen, R.id.trial_game);
				tap(screen, R.id.closeImgBtn);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Comparing with shown keeps a dialog that stays on screen from being confirmed again
			// in every round.
			if (dialog != null && dialog != shown && dialog.isShowing()) {
				shown = dialog;
				System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.contentMsg)).getText());
				tap(dialog.findViewById(R.id.confirmOk));
			}
		}
		// A last second of looper time lets the logout that follows the share run before the host
		// is stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.stop();
	}

	private static void tap(Activity screen, int id) {
		tap(screen.findViewById(id));
	}

	private static void tap(android.view.View view) {
		if (view != null) {
			view.performClick();
		}
	}
}
