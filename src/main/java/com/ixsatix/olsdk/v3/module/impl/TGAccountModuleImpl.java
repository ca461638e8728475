/*
 * Implements the account operations that the command center runs. Each login builds a JSON body,
 * posts it with TGNetworkUtil to a /sdk/user/v3 path on TGHelper's host, and passes the reply to
 * loginSucc. loginSucc validates the reply code, stores the user id, name and token in TGSDK, and
 * caches the sent body in TGCache. Register and forgot-password only validate the code and return
 * the reply. getFacebookDetails runs a blocking Graph API /me request, flattens selected fields
 * and caches them for a later loginByFacebook. logout and needLogin work on the auto-login flag
 * and saved accounts in TGSharedPreferencesUtil.
 */
package com.ixsatix.olsdk.v3.module.impl;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.talentframework.talentexception.TalentException;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.module.ITGAccountModule;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGNetworkUtil;
import com.ixsatix.olsdk.v3.util.TGSecurityUtil;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TGAccountModuleImpl implements ITGAccountModule {

	@Override
	public JSONObject loginByTGame(String account, String password) throws TalentException {
		// 参数声明
		JSONObject postData = new JSONObject();
		try {
			postData.put("username", account);
			postData.put("password", password);
			postData.put("platformtype", ContextConfigure.TGLoginType.TGAME.getType());
		} catch(JSONException e) {
			throw new TalentException("xxx", "");
		}
		// loginSucc throws for any reply code other than "0", so callers get either a successful
		// reply or a TalentException.
		JSONObject loginRtnJobj = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/sdk/user/v3/login",
				postData);
		// 返回求值结果
		return loginSucc(loginRtnJobj, postData);
	}

	@Override
	public JSONObject loginByGuest() throws TalentException {
		// 参数声明
		JSONObject postData = new JSONObject();
		try {
			// Guest login sends only the platform type.
			postData.put("platformtype", ContextConfigure.TGLoginType.GUEST.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject loginRtnJobj = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/sdk/user/v3/guest",
				postData);
		// 返回求值结果
		return loginSucc(loginRtnJobj, postData);
	}

	@Override
	public String getFacebookDetails(AccessToken accessToken) throws TalentException {
		Bundle parameters = new Bundle();
		parameters.putString("fields",
				"id,name,email,gender, birthday, location");
		GraphRequest fbDetailReq = new GraphRequest(accessToken, "/me",
				parameters, HttpMethod.GET);
		
		// 没有AccessToken时按网络错误处理
		if(accessToken == null) {
			// A missing token is reported with the network error code, so callers handle it like a
			// failed request.
			throw new TalentException("Network Error!", TGErrorUtil.NETWORK_ERROR);
		}
		
		// executeAndWait blocks the calling thread until Facebook answers; TGFacebook reaches this
		// through sendCommandAsync.
		GraphResponse fbDetailRes = fbDetailReq.executeAndWait();
		if (fbDetailRes != null && fbDetailRes.getJSONObject() != null) {
			// getFbData returns an empty array rather than null when parsing fails, so an empty
			// array can also reach getFBDetailsByBusinessMap.
			JSONArray fbDetails = getFbData(fbDetailRes, accessToken);
			if (fbDetails != null) {
				String details = TGHelper.getFBDetailsByBusinessMap(fbDetails,
						accessToken.getUserId());
				// Cached for TGFacebook.facebookLogin, which sends it as fbDetail.
				TGCache.getInstance().setFBDetails(details);
				return details;
			}
		}
		
		// Reached when the response or its JSON body is null.
		throw new TalentException("Network Error!", TGErrorUtil.NETWORK_ERROR);
	}

	/**
	 * Builds a one-element array {gender, birthday, location, id = app id, uid = user id}, with ""
	 * for absent fields; for example {"gender":"male","location":{"name":"Paris"}} gives gender
	 * "male", birthday "", location "Paris". The object is added to the array last, so any
	 * exception leaves the array empty.
	 */
	private JSONArray getFbData(GraphResponse fbDetailRes, AccessToken accessToken) {
		String gender, birthday, location;
		JSONObject newJsonOb = new JSONObject();
		JSONArray newJsonArray = new JSONArray();
		try {
			JSONObject jsonObject = fbDetailRes.getJSONObject();
			if (jsonObject != null) {
				gender = isExist(jsonObject, "gender");
				birthday = isExist(jsonObject, "birthday");
				// location is a nested object, and only its name field is kept.
				if (jsonObject.has("location")) {
					location = isExist((JSONObject) jsonObject.get("location"),
							"name");
				} else {
					location = "";
				}
				newJsonOb.put("gender", gender);
				newJsonOb.put("birthday", birthday);
				newJsonOb.put("location", location);
				newJsonOb.put("id", accessToken.getApplicationId());
				newJsonOb.put("uid", accessToken.getUserId());
				newJsonArray.put(newJsonOb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newJsonArray;
	}

	/**
	 * Returns the string value, or "" when the key is absent; a non-string value causes a
	 * ClassCastException that this catch does not handle, so it reaches getFbData's catch.
	 */
	private String isExist(JSONObject jsonObject, String key) {
		try {
			if (jsonObject.has(key)) {
				return (String) jsonObject.get(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public JSONObject loginByFacebook(String nickname, String fbAppId,
			String fbUserId, String fbDetails) throws TalentException {
		// 参数声明
		JSONObject postData = new JSONObject();
		try {
			postData.put("nickname", nickname);
			postData.put("fbAppId", fbAppId);
			postData.put("fbUserId", fbUserId);
			postData.put("fbDetail", fbDetails);
			postData.put("platformtype", ContextConfigure.TGLoginType.FACEBOOK.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Same path as the other logins: the reply is checked and the session stored by loginSucc.
		return loginSucc(TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/sdk/user/v3/facebook",
				postData), postData);
		
	}

	@Override
	public JSONObject registerToTGame(String account, String password, String confirm , String email)
			throws TalentException {
		// 参数声明
		JSONObject postData = new JSONObject();
		try {
			postData.put("username", account);
			// Only the register call hashes the password with MD5 before sending it.
			postData.put("password", TGSecurityUtil.md5Encode(password));
			postData.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Only checks the reply code; no session state is stored.
		return checkRtnCode(TGNetworkUtil.sendRequest(
				TGHelper.getHost(), 
				"/sdk/user/v3/register",
				postData));
		
	}

	@Override
	public JSONObject forgetPassword(String account, String email)
			throws TalentException {
		// 参数声明
		JSONObject postData = new JSONObject();
		try {
			postData.put("username", account);
			postData.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject registerRtnJobj = TGNetworkUtil.sendRequest(
				TGHelper.getHost(),
				"/sdk/user/v3/forgot", 
				postData);
		
		return checkRtnCode(registerRtnJobj);
	}

	/**
	 * Maps the server "code" to a result: "0" returns the reply, "1001" to "1006" each throw their
	 * own error code, and a missing or unknown code throws INVALID_OPERATION. For example
	 * {"code":"1004"} throws USER_ALREADY_EXISTS.
	 */
	private JSONObject checkRtnCode(JSONObject registerRtnJobj) throws TalentException {
		String rtnCode = TGStringUtil.getStrFromJsonObjByKey("code", registerRtnJobj);
		if (rtnCode == null) {
			throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
			
		} else if ("0".equals(rtnCode)) {
			return registerRtnJobj;
			
		} else if ("1001".equals(rtnCode)) {
			throw new TalentException("Email not correct", TGErrorUtil.EMAIL_MISMATCH);
			
		} else if ("1002".equals(rtnCode)) {
			throw new TalentException("App not exist", TGErrorUtil.APP_DONT_EXIST);

		} else if ("1003".equals(rtnCode)) {
			throw new TalentException("Username or Password mismatch", TGErrorUtil.USER_NAME_PASS_MISMATCH);

		} else if ("1004".equals(rtnCode)) {
			throw new TalentException("Username aleady exist", TGErrorUtil.USER_ALREADY_EXISTS);
			
		} else if ("1005".equals(rtnCode)) {
			throw new TalentException("User is not exist", TGErrorUtil.USER_DONT_EXIST);
			
		} else if ("1006".equals(rtnCode)) {
			throw new TalentException("User is not exist", TGErrorUtil.USER_NOT_BIND_EMAIL);
			
		} else {
			throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
		}
	}

	/**
	 * Checks the login answer, then holds the user in TGSDK and, in TGCache, the account that
	 * TGSharedPreferencesUtil.addAccount saves: what the login sent, with the server's username.
	 */
	private JSONObject loginSucc(JSONObject loginRtnJobj, JSONObject account) throws TalentException {
		// Runs first so that a failed login throws before any TGSDK or TGCache state changes.
		checkRtnCode(loginRtnJobj);
		String username = TGStringUtil.getStrFromJsonObjByKey(ContextConfigure.TG_SERVER_KEY_USER_NAME, loginRtnJobj);
		TGSDK.getInstance().setTGUserId(TGStringUtil.getStrFromJsonObjByKey(ContextConfigure.TG_SERVER_KEY_USER_ID, loginRtnJobj));
		TGSDK.getInstance().setTGUserName(username);
		TGSDK.getInstance().setTGUserToken(TGStringUtil.getStrFromJsonObjByKey(ContextConfigure.TG_SERVER_KEY_USER_TOKEN, loginRtnJobj));
		try {
			// Adds the username and the login time in milliseconds to the caller's body after it
			// was sent.
			account.put(ContextConfigure.TG_USER_FIELD_USERNAME, username);
			account.put(ContextConfigure.TG_USER_FIELD_LOGINTIME, System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TGCache.getInstance().setLoginUser(account);
		return loginRtnJobj;
	}

	/** The next start shows the login screen instead of logging the last account in. */
	@Override
	public JSONObject logout() throws TalentException {
		TGSharedPreferencesUtil.setAutoLogin(false);
		// Only the cached user is cleared; the user id, name and token stored in TGSDK stay as
		// they were.
		TGCache.getInstance().setLoginUser(null);
		return new JSONObject();
	}

	/** Code "1" with the latest saved account when it logs in by itself, else code "0". */
	@Override
	public JSONObject needLogin() throws TalentException {
		try {
			JSONArray accountsArr = TGSharedPreferencesUtil.getAccountList();
			if (TGSharedPreferencesUtil.isAutoLogin() && accountsArr.length() > 0) {
				// The entry is copied through toString, so adding "code" does not change the
				// object held in the stored list.
				return new JSONObject(accountsArr.getJSONObject(0).toString()).put("code", "1");
			}
			return new JSONObject().put("code", "0");
		} catch (JSONException e) {
			throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
		}
	}

	public static void main(String args[]) {

	}

}
