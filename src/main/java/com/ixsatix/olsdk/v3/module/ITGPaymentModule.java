/*
 * Payment server calls; openPayment and verifyOrderForGooglePlay are invoked by name through
 * CommandCenter, so renaming either breaks TGPaymentActivity and TGPaymentIAB.
 */
package com.ixsatix.olsdk.v3.module;

import com.talentframework.talentexception.TalentException;

import org.json.JSONObject;

public interface ITGPaymentModule {

	JSONObject getAppDetails() throws TalentException;

	String openPayment() throws TalentException;

	JSONObject verifyOrderForGooglePlay(String payOrder, String payLoad, String dataStr, String signStr) throws TalentException;
}
