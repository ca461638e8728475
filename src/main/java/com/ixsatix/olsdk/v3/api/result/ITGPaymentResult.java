package com.ixsatix.olsdk.v3.api.result;

/** Implemented by the game: the outcome of an in-app purchase. */
public interface ITGPaymentResult {

	void paymentSucc(String productId);

	void paymentFail(String productId);
}
