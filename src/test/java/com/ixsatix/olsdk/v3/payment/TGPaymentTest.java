/*
 * Covers the payment flow for each app status the host reports: "3" shows a confirm web page, "-1"
 * opens no screen, and "2" goes through Google Play billing, which shows a tip when the billing
 * keys are missing. appStatus() sets the host details, restarts the SDK and saves a login. pay()
 * requests gems_100, and googlePlayAnswers() runs PurchaseActivity and passes its result to
 * TGSDK.onActivityResult, then waits for the listener. outcomes records "paid" or "failed" plus
 * the product id.
 */
package com.ixsatix.olsdk.v3.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.android.vending.billing.GooglePlayBilling;
import com.android.vending.billing.PurchaseActivity;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.result.ITGPaymentResult;
import com.ixsatix.olsdk.v3.ui.TGPaymentActivity;
import com.ixsatix.olsdk.v3.util.ContextConfigure;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TGPaymentTest extends SdkTestHost {

	private final List<String> outcomes = new ArrayList<String>();

	private final ITGPaymentResult paymentResult = new ITGPaymentResult() {
		public void paymentSucc(String productId) {
			outcomes.add("paid " + productId);
		}

		public void paymentFail(String productId) {
			outcomes.add("failed " + productId);
		}
	};

	/**
	 * Must run before newProcess() so that init reads the status; billingKeys adds the package
	 * name and GooglePlayBilling's public key, and without them status "2" ends at the tip.
	 */
	private void appStatus(String status, boolean billingKeys) throws Exception {
		host.details.put("appStatus", status);
		if (billingKeys) {
			host.details.put("GOOGLE_IAB_INFO", "com.example.game").put("GOOGLE_IAB_KEY", GooglePlayBilling.getPublicKey());
		}
		newProcess();
		settle();
		registerOnHost("player_one", "secret1");
		saveLogin("player_one", "secret1");
	}

	private void pay() {
		// Arguments: product id, quantity 2, price 1.99, name, order id, notify URL; the confirm
		// page shows "100 gems (gems_100) x 2: 1.99", and the order id returns as extInfo in the
		// host report.
		TGSDK.getInstance().payment("gems_100", 2, 1.99f, "100 gems", "order-7", "http://example.com/notify", paymentResult);
		idle();
	}

	/** Plays Google Play's purchase screen and hands its answer back as the game's onActivityResult does. */
	private void googlePlayAnswers() throws Exception {
		// The next started activity must be PurchaseActivity; setup() runs its lifecycle so it has
		// set a result code and intent.
		Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PurchaseActivity.class.getName(), buy.getComponent().getClassName());
		PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, buy).setup().get();
		// REQUEST_CODE_GOOGLE is the request code the SDK matches to route this result to billing.
		TGSDK.getInstance().onActivityResult(ContextConfigure.REQUEST_CODE_GOOGLE, shadowOf(purchase).getResultCode(),
				shadowOf(purchase).getResultIntent());
		// Waits until the listener records an outcome instead of assuming it was called during
		// onActivityResult.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !outcomes.isEmpty();
			}
		});
	}

	@Test
	public void theConfirmPageShowsTheProductAndClosingLetsTheNextPaymentStart() throws Exception {
		appStatus("3", false);
		// A second round proves that closing the first confirm page lets the next payment start.
		for (int i = 0; i < 2; i++) {
			pay();
			TGPaymentActivity screen = startedScreen(TGPaymentActivity.class);
			final WebView page = screen.findViewById(R.id.webViewCon);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(page).getLastLoadDataWithBaseURL() != null;
				}
			});
			assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("100 gems (gems_100) x 2: 1.99"));
			assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("for player_one"));
			// The twgmp close link is handled by the page's WebViewClient and must finish the
			// screen.
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://twgmp/?close");
			assertTrue(screen.isFinishing());
		}
		assertEquals("[open TG_VIEW_PAYMENT, close TG_VIEW_PAYMENT, open TG_VIEW_PAYMENT, close TG_VIEW_PAYMENT]", views.toString());
	}

	@Test
	public void aDownAppOpensNoPaymentScreen() throws Exception {
		appStatus("-1", false);
		pay();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void googlePlayAnswersUnpaidSoThePaymentFailsAndTheNextCanStart() throws Exception {
		appStatus("2", true);
		for (int i = 0; i < 2; i++) {
			pay();
			googlePlayAnswers();
		}
		assertEquals("[failed gems_100, failed gems_100]", outcomes.toString());
	}

	@Test
	public void aPaidPurchaseIsVerifiedByTheServer() throws Exception {
		appStatus("2", true);
		// The static paid flag is flipped by reflection so the purchase answers as paid; finally
		// resets it so later tests see false.
		Field paid = GooglePlayBilling.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			pay();
			googlePlayAnswers();
		} finally {
			paid.set(null, false);
		}
		assertEquals("[paid gems_100]", outcomes.toString());
		assertEquals("order-7", host.reports.get(0).getString("extInfo"));
	}

	@Test
	public void onDestroyReachesBluePay() {
		TGSDK.getInstance().onDestroy();
		// The BluePay part logs under this tag, so an "onDestroy" line shows that the call reached
		// it.
		assertTrue(logged("Tiger Game SDK TGPaymentBluePay").contains("onDestroy"));
	}

	@Test
	public void emptyBillingParametersShowTheTip() throws Exception {
		appStatus("2", false);
		pay();
		assertEquals("Google Play In-App Billing parameters empty, Please contact to GM!", dialogMessage());
	}
}
