package com.ixsatix.olsdk.v3.payment;

import android.content.Intent;

import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGLogUtil;

/** Google Play in-app billing. */
public class TGPaymentIAB {

	private static final TGLogUtil logUtil = new TGLogUtil(TGPaymentIAB.class);
	private static final TGPaymentIAB instance = new TGPaymentIAB();

	public static TGPaymentIAB getInstance() {
		return instance;
	}

	public void initGPIAB() {
		logUtil.dev("initGPIAB").show();
	}

	public void googleIAB(String productId) {
		TGCache.getInstance().setAPIDoPayment(false);
		if (TGSDK.getInstance().getTGPaymentResult() != null) {
			TGSDK.getInstance().getTGPaymentResult().paymentFail(productId);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ContextConfigure.REQUEST_CODE_GOOGLE) {
			logUtil.dev("onActivityResult " + resultCode).show();
		}
	}
}
