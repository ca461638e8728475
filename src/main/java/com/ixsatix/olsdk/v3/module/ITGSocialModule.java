/*
 * Facebook social reports; TGFacebookInviteActivity calls facebookInvite by name with comma-joined
 * recipient ids.
 */
package com.ixsatix.olsdk.v3.module;

import com.talentframework.talentexception.TalentException;

import org.json.JSONObject;

public interface ITGSocialModule {

	JSONObject facebookShare() throws TalentException;

	JSONObject facebookInvite(String inviteIds) throws TalentException;
}
