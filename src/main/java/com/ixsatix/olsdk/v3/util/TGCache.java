package com.ixsatix.olsdk.v3.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the SDK keeps in memory while the game runs: the server's notice and details answers, the
 * game and invite info the game reports, the account being logged in, and the flags that keep a
 * screen from opening twice.
 */
public class TGCache {

	private static TGCache instance = new TGCache();

	public static TGCache getInstance() {
		return instance;
	}

	// from the notice answer
	private String dashboardUrl;
	private boolean dashboardFlag;
	private JSONArray adsJArr;
	private final Map<String, Boolean> adsStatusMap = new ConcurrentHashMap<String, Boolean>();
	private boolean bbsFlag;
	private boolean feedbackFlag;
	private boolean moregameFlag;
	private String bbsUrl;
	private String moregameUrl;
	// from the details answer
	private String facebookFunPage;

	// reported by the game
	private String gameRoleId;
	private String gameRoleName;
	private String gameServerId;
	private String gameServerName;
	private String gameName;
	private String inviteTitle;
	private String inviteMessage;
	private String inviteRewardInfo;

	// the account being logged in, and the details of the Facebook user
	private JSONObject loginUser;
	private JSONObject tempUser;
	private String tempUsername;
	private String tempPassword;
	private String fbDetails;

	private volatile boolean apiDoLogin;
	private volatile boolean apiDoLogout;
	private volatile boolean apiDoCenter;
	private volatile boolean apiDoPayment;
	private volatile boolean apiDoShare;
	private volatile boolean apiDoInvite;
	private volatile boolean apiDoDashboard;
	private volatile boolean apiDoRegister;
	private volatile boolean apiDoForgot;

	/** Fills the notice board, the ads and the menu flags from the notice answer. */
	public void setNotice(JSONObject notice) {
		dashboardUrl = notice.optString("dashboardUrl");
		dashboardFlag = notice.optBoolean("dashboardFlag");
		adsJArr = notice.optJSONArray("ads");
		bbsFlag = notice.optBoolean("bbsFlag");
		feedbackFlag = notice.optBoolean("feedbackFlag");
		moregameFlag = notice.optBoolean("moregameFlag");
		bbsUrl = notice.optString("bbsUrl");
		moregameUrl = notice.optString("moregameUrl");
	}

	/** The menu entries that the notice answer added; the next init's answer sets them again. */
	public void clearMenu() {
		bbsFlag = false;
		feedbackFlag = false;
		moregameFlag = false;
	}

	public void clearFBCache() {
		fbDetails = null;
	}

	public String getDashboardUrl() {
		return dashboardUrl;
	}

	public boolean isDashboardFlag() {
		return dashboardFlag;
	}

	public JSONArray getAdsJArr() {
		return adsJArr;
	}

	/** Each ad image's md5-encoded URL, true once the image has loaded. */
	public Map<String, Boolean> getAdsStatusMap() {
		return adsStatusMap;
	}

	public boolean isAdsLoaded() {
		return !adsStatusMap.isEmpty() && !adsStatusMap.containsValue(false);
	}

	public boolean isBbsFlag() {
		return bbsFlag;
	}

	public boolean isFeedbackFlag() {
		return feedbackFlag;
	}

	public boolean isMoregameFlag() {
		return moregameFlag;
	}

	public String getBbsUrl() {
		return bbsUrl;
	}

	public String getMoregameUrl() {
		return moregameUrl;
	}

	public boolean isFunpageFlag() {
		return !TGStringUtil.isStrEmpty(facebookFunPage);
	}

	public String getFacebookFunPage() {
		return facebookFunPage;
	}

	public void setFacebookFunPage(String facebookFunPage) {
		this.facebookFunPage = facebookFunPage;
	}

	public String getGameRoleId() {
		return gameRoleId;
	}

	public String getGameRoleName() {
		return gameRoleName;
	}

	public String getGameServerId() {
		return gameServerId;
	}

	public String getGameServerName() {
		return gameServerName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameInfo(String gameRoleId, String gameRoleName, String gameServerId,
			String gameServerName, String gameName) {
		this.gameRoleId = gameRoleId;
		this.gameRoleName = gameRoleName;
		this.gameServerId = gameServerId;
		this.gameServerName = gameServerName;
		this.gameName = gameName;
	}

	public String getInviteTitle() {
		return inviteTitle;
	}

	public void setInviteTitle(String inviteTitle) {
		this.inviteTitle = inviteTitle;
	}

	public String getInviteMessage() {
		return inviteMessage;
	}

	public void setInviteMessage(String inviteMessage) {
		this.inviteMessage = inviteMessage;
	}

	public String getInviteRewardInfo() {
		return inviteRewardInfo;
	}

	public void setInviteRewardInfo(String inviteRewardInfo) {
		this.inviteRewardInfo = inviteRewardInfo;
	}

	/** The account of the last login (what it sent, with the server's username), which addAccount saves. */
	public JSONObject getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(JSONObject loginUser) {
		this.loginUser = loginUser;
	}

	/** A saved account to log in with. */
	public JSONObject getTempUser() {
		return tempUser;
	}

	public void setTempUser(JSONObject tempUser) {
		this.tempUser = tempUser;
	}

	/** The name to fill in on the login screen, "" when there is none. */
	public String getTempUsername() {
		return tempUsername == null ? "" : tempUsername;
	}

	public void setTempUsername(String tempUsername) {
		this.tempUsername = tempUsername;
	}

	public String getTempPassword() {
		return tempPassword == null ? "" : tempPassword;
	}

	public void setTempPassword(String tempPassword) {
		this.tempPassword = tempPassword;
	}

	public String getFBDetails() {
		return fbDetails;
	}

	public void setFBDetails(String fbDetails) {
		this.fbDetails = fbDetails;
	}

	public boolean isAPIDoLogin() {
		return apiDoLogin;
	}

	public void setAPIDoLogin(boolean apiDoLogin) {
		this.apiDoLogin = apiDoLogin;
	}

	public boolean isAPIDoLogout() {
		return apiDoLogout;
	}

	public void setAPIDoLogout(boolean apiDoLogout) {
		this.apiDoLogout = apiDoLogout;
	}

	public boolean isAPIDoCenter() {
		return apiDoCenter;
	}

	public void setAPIDoCenter(boolean apiDoCenter) {
		this.apiDoCenter = apiDoCenter;
	}

	public boolean isAPIDoPayment() {
		return apiDoPayment;
	}

	public void setAPIDoPayment(boolean apiDoPayment) {
		this.apiDoPayment = apiDoPayment;
	}

	public boolean isAPIDoShare() {
		return apiDoShare;
	}

	public void setAPIDoShare(boolean apiDoShare) {
		this.apiDoShare = apiDoShare;
	}

	public boolean isAPIDoInvite() {
		return apiDoInvite;
	}

	public void setAPIDoInvite(boolean apiDoInvite) {
		this.apiDoInvite = apiDoInvite;
	}

	public boolean isAPIDoDashboard() {
		return apiDoDashboard;
	}

	public void setAPIDoDashboard(boolean apiDoDashboard) {
		this.apiDoDashboard = apiDoDashboard;
	}

	public void setAPIDoRegister(boolean apiDoRegister) {
		this.apiDoRegister = apiDoRegister;
	}

	public void setAPIDoForgot(boolean apiDoForgot) {
		this.apiDoForgot = apiDoForgot;
	}
}
