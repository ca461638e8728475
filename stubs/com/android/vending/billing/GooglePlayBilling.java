// Stand-in for Google Play in-app billing (a billing service that cannot be reached here): it answers unpaid.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/**
 * Plays Google Play's billing: a purchase is an activity started for result whose answer carries
 * the response code and, when paid, the purchase data signed with Google Play's key. It never
 * makes a purchase: the player does not pay.
 */
public final class GooglePlayBilling {

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	static final String EXTRA_PRODUCT_ID = "productId";
	static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

	/** Whether the player pays; false here, and nothing outside the tests changes it. */
	private static boolean paid = false;
	private static final KeyPair KEYS = keys();

	private GooglePlayBilling() {
	}

	/** Google Play is installed and supports in-app billing. */
	public static boolean isBillingSupported(Context context) {
		return context.getPackageManager() != null;
	}

	/** The purchase screen of the product, to start for result. */
	public static Intent getBuyIntent(Context context, String productId, String developerPayload) {
		return new Intent(context, PurchaseActivity.class).putExtra(EXTRA_PRODUCT_ID, productId)
				.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
	}

	/** The app's licence key, as the Play Console shows it: Google Play's public key, base64 X.509. */
	public static String getPublicKey() {
		return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
	}

	static boolean isPaid() {
		return paid;
	}

	/** Signs the purchase data as Google Play does (SHA1withRSA, base64). */
	static String sign(String purchaseData) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(KEYS.getPrivate());
		signature.update(purchaseData.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	private static KeyPair keys() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			return generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
