// Stand-in for Google Play's purchase screen (a billing service that cannot be reached here): it answers unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.security.GeneralSecurityException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers at once: cancelled by the player, or, where the player paid, the signed purchase. */
public class PurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent answer = new Intent();
		if (GooglePlayBilling.isPaid()) {
			try {
				String purchaseData = new JSONObject()
						.put("orderId", "GPA." + UUID.randomUUID())
						.put("packageName", getPackageName())
						.put("productId", getIntent().getStringExtra(GooglePlayBilling.EXTRA_PRODUCT_ID))
						.put("purchaseTime", System.currentTimeMillis())
						.put("purchaseState", 0)
						.put("developerPayload", getIntent().getStringExtra(GooglePlayBilling.EXTRA_DEVELOPER_PAYLOAD))
						.put("purchaseToken", UUID.randomUUID().toString()).toString();
				answer.putExtra(GooglePlayBilling.RESPONSE_CODE, GooglePlayBilling.BILLING_RESPONSE_RESULT_OK)
						.putExtra(GooglePlayBilling.INAPP_PURCHASE_DATA, purchaseData)
						.putExtra(GooglePlayBilling.INAPP_DATA_SIGNATURE, GooglePlayBilling.sign(purchaseData));
				setResult(RESULT_OK, answer);
			} catch (JSONException | GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		} else {
			answer.putExtra(GooglePlayBilling.RESPONSE_CODE, GooglePlayBilling.BILLING_RESPONSE_RESULT_USER_CANCELED);
			setResult(RESULT_CANCELED, answer);
		}
		finish();
	}
}
