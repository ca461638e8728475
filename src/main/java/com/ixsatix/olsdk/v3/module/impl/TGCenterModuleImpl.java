/*
 * Fetches the server pages for the user center, Facebook invite, Facebook gift and feedback
 * screens. Each method gathers values from TGSDK and TGCache into a parameter map and adds
 * "version" and "appId" headers. It then posts to an /api/user path through the same TGNetworkUtil
 * overload and returns the reply string unchanged. Every value comes from state set elsewhere, so
 * calls made before login or before game info is stored send whatever those getters return at that
 * moment.
 */
package com.ixsatix.olsdk.v3.module.impl;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.module.ITGCenterModule;
import com.ixsatix.olsdk.v3.util.TGAndroidCoreUtil;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGNetworkUtil;

import java.util.HashMap;

public class TGCenterModuleImpl implements ITGCenterModule {

	@Override
	public String openCenter() throws TalentException {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// Only the user id goes in the parameters here; the app id travels only as a header.
		paramsMap.put("userId", TGSDK.getInstance().getTGUserId());

		HashMap<String, String> addHeadersMap = new HashMap<String, String>();
		// Fixed version header, repeated in each method here and in TGPaymentModuleImpl, so a
		// change has to be made in every copy.
		addHeadersMap.put("version", "3.2.1");
		addHeadersMap.put("appId", TGSDK.getInstance().getAppId());

		// Arguments are host, path, parameter map, body, headers and method; the body slot is null
		// here, while TGPaymentModuleImpl.openPayment passes its payload there.
		String centerRtnStr = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/api/user/getUserCenter",
				paramsMap,
				null,
				addHeadersMap,
				"POST");

		return centerRtnStr;
	}

	@Override
	public String openShowInvite() throws TalentException {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userId", TGSDK.getInstance().getTGUserId());
		paramsMap.put("appId", TGSDK.getInstance().getAppId());
		// Server code comes from the game data cached in TGCache.
		paramsMap.put("serverCode", TGCache.getInstance().getGameServerId());

		HashMap<String, String> addHeadersMap = new HashMap<String, String>();
		addHeadersMap.put("version", "3.2.1");
		addHeadersMap.put("appId", TGSDK.getInstance().getAppId());

		String showInviteRtnStr = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/api/user/facebookInvite",
				paramsMap,
				null,
				addHeadersMap,
				"POST");

		return showInviteRtnStr;
	}

	@Override
	public String openShowGift() throws TalentException {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userId", TGSDK.getInstance().getTGUserId());
		paramsMap.put("appId", TGSDK.getInstance().getAppId());
		paramsMap.put("serverCode", TGCache.getInstance().getGameServerId());
		// Adds the cached invite reward info to the usual invite parameters.
		paramsMap.put("giftInfos", TGCache.getInstance().getInviteRewardInfo());

		HashMap<String, String> addHeadersMap = new HashMap<String, String>();
		addHeadersMap.put("version", "3.2.1");
		addHeadersMap.put("appId", TGSDK.getInstance().getAppId());

		String showGiftRtnStr = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/api/user/facebookGift",
				paramsMap,
				null,
				addHeadersMap,
				"POST");

		return showGiftRtnStr;
	}

	@Override
	public String openFeedback() throws TalentException {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userId", TGSDK.getInstance().getTGUserId());
		paramsMap.put("appId", TGSDK.getInstance().getAppId());
		paramsMap.put("serverCode", TGCache.getInstance().getGameServerId());
		paramsMap.put("serverName", TGCache.getInstance().getGameServerName());
		paramsMap.put("roleId", TGCache.getInstance().getGameRoleId());
		paramsMap.put("roleName", TGCache.getInstance().getGameRoleName());
		paramsMap.put("gameName", TGCache.getInstance().getGameName());
		// The game version is read through TGAndroidCoreUtil instead of the cache.
		paramsMap.put("gameVersion", TGAndroidCoreUtil.getGameVersionName());

		HashMap<String, String> addHeadersMap = new HashMap<String, String>();
		addHeadersMap.put("version", "3.2.1");
		addHeadersMap.put("appId", TGSDK.getInstance().getAppId());

		String showGiftRtnStr = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/api/user/userFeedback",
				paramsMap,
				null,
				addHeadersMap,
				"POST");

		return showGiftRtnStr;
	}

	public static void main(String args[]) {

	}

}
