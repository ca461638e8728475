/*
 * Account calls to the server: logging in with an account, as a guest or through Facebook,
 * registering, recovering a password, logging out and checking whether login is needed. Each
 * returns the server's answer, JSON except getFacebookDetails' String, and may throw
 * TalentException.
 */
package com.ixsatix.olsdk.v3.module;

import com.facebook.AccessToken;
import com.talentframework.talentexception.TalentException;

import org.json.JSONObject;

public interface ITGAccountModule {

	JSONObject loginByTGame(String account, String password) throws TalentException;

	JSONObject loginByGuest() throws TalentException;

	String getFacebookDetails(AccessToken accessToken) throws TalentException;

	JSONObject loginByFacebook(String nickname, String fbAppId, String fbUserId, String fbDetails) throws TalentException;

	JSONObject registerToTGame(String account, String password, String confirm, String email) throws TalentException;

	JSONObject forgetPassword(String account, String email) throws TalentException;

	JSONObject logout() throws TalentException;

	JSONObject needLogin() throws TalentException;
}
