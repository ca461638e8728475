/*
 * Reports the game's role and server info; TGAcquisitionModuleImpl also keeps it in TGCache for
 * later requests.
 */
package com.ixsatix.olsdk.v3.module;

import com.talentframework.talentexception.TalentException;

import org.json.JSONObject;

public interface ITGAcquisitionModule {

	JSONObject dataAcquisition(String gameRoleId, String gameRoleName, String gameServerId,
			String gameServerName, String gameName) throws TalentException;
}
