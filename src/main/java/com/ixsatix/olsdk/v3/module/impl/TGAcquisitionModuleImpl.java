/*
 * Sends the game's role and server info to the server's data acquisition action after first
 * keeping it in TGCache. The request is tagged with the SDK's user id, its app id and the game's
 * version name.
 */
package com.ixsatix.olsdk.v3.module.impl;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.module.ITGAcquisitionModule;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGAndroidCoreUtil;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGNetworkUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TGAcquisitionModuleImpl implements ITGAcquisitionModule {

	/** Keeps the game info for the centre's requests and reports it to the server. */
	@Override
	public JSONObject dataAcquisition(String gameRoleId, String gameRoleName, String gameServerId,
			String gameServerName, String gameName) throws TalentException {
		// The cache is filled before the request, so TGCache holds the new info even when sending
		// fails or throws; TGSocialModuleImpl.facebookInvite later reads the server id from it.
		TGCache.getInstance().setGameInfo(gameRoleId, gameRoleName, gameServerId, gameServerName, gameName);

		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_USERID, TGSDK.getInstance().getTGUserId());
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_APPID, TGSDK.getInstance().getAppId());
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_ROLEID, gameRoleId);
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_ROLENAME, gameRoleName);
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_SERVERCODE, gameServerId);
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_SERVERNAME, gameServerName);
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_GAMENAME, gameName);
		// An empty string is sent as the version when TGSDK has no context yet or the package
		// lookup fails.
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_GAMEVERSION, TGAndroidCoreUtil.getGameVersionName());

		HashMap<String, String> addHeadersMap = new HashMap<String, String>();
		// The app id travels both as a parameter and as a header, next to the SDK version header.
		addHeadersMap.put("version", ContextConfigure.version);
		addHeadersMap.put("appId", TGSDK.getInstance().getAppId());

		return TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				ContextConfigure.TG_ACTION_TYPE_DATAACQUISITION,
				paramsMap,
				null,
				addHeadersMap);
	}
}
