package com.ixsatix.olsdk.v3.payment;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.GooglePlayBilling;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.result.ITGPaymentResult;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;

import org.json.JSONObject;

/**
 * Google Play in-app billing: the purchase screen is started for result with TGSDK's payload, its
 * answer comes back through TGSDK.onActivityResult, and a paid purchase is verified by the server.
 */
public class TGPaymentIAB {

	private static final TGLogUtil logUtil = new TGLogUtil(TGPaymentIAB.class);
	private static final TGPaymentIAB instance = new TGPaymentIAB();

	private volatile boolean setupDone;
	private String productId;

	public static TGPaymentIAB getInstance() {
		return instance;
	}

	/** Sets up billing; TGSDK runs it on a worker thread once the app details are in. */
	public void initGPIAB() {
		setupDone = GooglePlayBilling.isBillingSupported(TGSDK.getInstance().getCon());
		logUtil.dev("Google Play billing set up: " + setupDone).show();
	}

	public void googleIAB(String productId) {
		this.productId = productId;
		if (!setupDone) {
			finished(false);
			return;
		}
		Activity act = TGSDK.getInstance().getAct();
		act.startActivityForResult(GooglePlayBilling.getBuyIntent(act, productId, TGSDK.getInstance().getPayLoad().toString()),
				ContextConfigure.REQUEST_CODE_GOOGLE);
	}

	/** A paid purchase goes to the server to be verified; anything else fails the payment. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != ContextConfigure.REQUEST_CODE_GOOGLE) {
			return;
		}
		if (resultCode != Activity.RESULT_OK || data == null || data.getIntExtra(GooglePlayBilling.RESPONSE_CODE,
				GooglePlayBilling.BILLING_RESPONSE_RESULT_USER_CANCELED) != GooglePlayBilling.BILLING_RESPONSE_RESULT_OK) {
			finished(false);
			return;
		}
		String purchaseData = data.getStringExtra(GooglePlayBilling.INAPP_PURCHASE_DATA);
		JSONObject purchase = TGStringUtil.getDicFromJstr(purchaseData);
		Command cmd = new Command("ITGPaymentModule", "verifyOrderForGooglePlay", purchase.optString("orderId"),
				purchase.optString("developerPayload"), purchaseData, data.getStringExtra(GooglePlayBilling.INAPP_DATA_SIGNATURE));
		cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
			public void onCommandResult(CommandResult result) {
				finished(result.getResultType() == CommandResult.ResultType.Success
						&& "0".equals(TGStringUtil.getStrFromJsonObjByKey("code", (JSONObject) result.getReturnObject())));
			}
		});
		CommandCenter.getInstance().sendCommandAsync(cmd);
	}

	/** Tells the game and lets the next payment start. */
	private void finished(boolean paid) {
		logUtil.info("Google Play payment of " + productId + (paid ? " verified" : " failed")).show();
		TGCache.getInstance().setAPIDoPayment(false);
		ITGPaymentResult result = TGSDK.getInstance().getTGPaymentResult();
		if (result != null) {
			if (paid) {
				result.paymentSucc(productId);
			} else {
				result.paymentFail(productId);
			}
		}
	}
}
