/*
 * Both reports go through socialAction, which adds the user id, app id and action name to the
 * given parameters. It then posts them to the server's action acquisition endpoint with version
 * and appId headers.
 */
package com.ixsatix.olsdk.v3.module.impl;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.module.ITGSocialModule;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGNetworkUtil;

import java.util.HashMap;

import org.json.JSONObject;

/** Reports the player's Facebook actions (shares, invites) to the server. */
public class TGSocialModuleImpl implements ITGSocialModule {

	@Override
	public JSONObject facebookShare() throws TalentException {
		// A share carries no parameters beyond the ones socialAction adds.
		return socialAction(ContextConfigure.TG_SOCIAL_ACTION_FBSHARE, new HashMap<String, Object>());
	}

	@Override
	public JSONObject facebookInvite(String inviteIds) throws TalentException {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_INVITEIDS, inviteIds);
		// The server id is read from the game info that dataAcquisition stores in TGCache, so an
		// invite sent before any game info report carries whatever the cache held then.
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_SERVERCODE, TGCache.getInstance().getGameServerId());
		return socialAction(ContextConfigure.TG_SOCIAL_ACTION_INVITE, paramsMap);
	}

	/**
	 * paramsMap is changed in place, and the three common keys overwrite any entries the caller
	 * put under the same names.
	 */
	private JSONObject socialAction(String action, HashMap<String, Object> paramsMap) throws TalentException {
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_USERID, TGSDK.getInstance().getTGUserId());
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_APPID, TGSDK.getInstance().getAppId());
		paramsMap.put(ContextConfigure.TG_SOCIAL_KEY_ACTION, action);

		HashMap<String, String> addHeadersMap = new HashMap<String, String>();
		addHeadersMap.put("version", ContextConfigure.version);
		addHeadersMap.put("appId", TGSDK.getInstance().getAppId());

		return TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				ContextConfigure.TG_ACTION_TYPE_ACTIONACQUISITION,
				paramsMap,
				null,
				addHeadersMap);
	}
}
