/*
 * Fetches the dashboard detail with an empty JSON body and accepts it only when the server's code
 * is "0", caching the accepted answer in TGCache.
 */
package com.ixsatix.olsdk.v3.module.impl;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.olsdk.v3.module.ITGDashboardModule;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGNetworkUtil;

import org.json.JSONObject;

public class TGDashboardModuleImpl implements ITGDashboardModule {

	/** Fetches the notice answer (notice board, ads, menu flags) and keeps it in TGCache. */
	@Override
	public JSONObject getAdsDashboard() throws TalentException {
		JSONObject noticeJobj = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				ContextConfigure.TG_ACTION_TYPE_DASHBOARD_GETDETAIL,
				new JSONObject());
		// optString gives "" for a missing code, so such an answer is rejected too;
		// {"code":"2","msg":"busy"} throws with message busy, and the cache keeps its earlier
		// notice.
		if (!"0".equals(noticeJobj.optString(ContextConfigure.TG_SERVER_KEY_CODE))) {
			throw new TalentException(noticeJobj.optString(ContextConfigure.TG_SERVER_KEY_MSG), TGErrorUtil.INVALID_OPERATION);
		}
		TGCache.getInstance().setNotice(noticeJobj);
		return noticeJobj;
	}
}
