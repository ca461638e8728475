/*
 * Sends the payment requests. getAppDetails fetches app details with no parameters, body or
 * headers. openPayment posts TGSDK's stored payload and returns the confirmation page as a string.
 * verifyOrderForGooglePlay adds a Google Play purchase to the parsed payload and posts it for
 * server verification. The last two send the same version and appId headers as the center module.
 */
package com.ixsatix.olsdk.v3.module.impl;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.module.ITGPaymentModule;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGNetworkUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TGPaymentModuleImpl implements ITGPaymentModule {

	@Override
	public JSONObject getAppDetails() throws TalentException {
		// The five-argument overload returns parsed JSON, unlike the six-argument string overload
		// used by openPayment.
		JSONObject appDetailsJobj = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/sdk/common/v3/details",
				null,
				null,
				null);
		// 返回求值结果
		return appDetailsJobj;
	}

	@Override
	public String openPayment() throws TalentException {

		HashMap<String, String> addHeadersMap = new HashMap<String, String>();
		addHeadersMap.put("version", "3.2.1");
		addHeadersMap.put("appId", TGSDK.getInstance().getAppId());

		// The stored payload goes in the body slot, and the parameter map is null.
		String showPaymentRtnStr = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/api/pay/getConfirmPage",
				null,
				TGSDK.getInstance().getPayLoad(),
				addHeadersMap,
				"POST");

		return showPaymentRtnStr;
	}

	@Override
	public JSONObject verifyOrderForGooglePlay(String payOrder, String payLoad, String dataStr, String signStr) 
			throws TalentException {
		
		// The payload string is parsed into the request body; the purchase fields below are added
		// on top and replace any keys with the same names.
		JSONObject postBodyObj = TGStringUtil.getDicFromJstr(payLoad);
		try {
			postBodyObj.put("receipt", payOrder);
			// The purchase data and its signature are sent under the generic backup01 and backup02
			// keys.
			postBodyObj.put("backup01", dataStr);
			postBodyObj.put("backup02", signStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HashMap<String, String> addHeadersMap = new HashMap<String, String>();
		addHeadersMap.put("version", "3.2.1");
		addHeadersMap.put("appId", TGSDK.getInstance().getAppId());
		JSONObject verifyGPOrderJobj = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/api/pay/verifyGoogleNew", 
				null, 
				postBodyObj, 
				addHeadersMap);
		// 返回求值结果
		return verifyGPOrderJobj;
	}

	public static void main(String args[]) {

	}

}
