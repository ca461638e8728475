package com.ixsatix.olsdk.v3.payment;

import com.ixsatix.olsdk.v3.util.TGLogUtil;

/** The BluePay carrier billing channel; this SDK starts no BluePay payment, so it holds nothing to release. */
public class TGPaymentBluePay {

	private static final TGLogUtil logUtil = new TGLogUtil(TGPaymentBluePay.class);
	private static final TGPaymentBluePay instance = new TGPaymentBluePay();

	public static TGPaymentBluePay getInstance() {
		return instance;
	}

	public void onDestroy() {
		logUtil.dev("onDestroy").show();
	}
}
