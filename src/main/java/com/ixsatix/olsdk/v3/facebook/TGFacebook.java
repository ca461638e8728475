/*
 * Wraps Facebook login, sharing and invites for the SDK in an eagerly created singleton. init
 * starts the Facebook SDK and creates the CallbackManager, which registerFBLoginCallback then
 * uses, so init has to come first. A successful login sets the current AccessToken and refreshes
 * the Profile. getFacebookDetails and facebookLogin build Command objects naming ITGAccountModule
 * methods and send them asynchronously through CommandCenter, and results reach the caller's
 * listener. The share and invite methods only pack their arguments into Intent extras and start
 * the matching UI activity on TGSDK's context.
 */
package com.ixsatix.olsdk.v3.facebook;

import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.Command.OnCommandResultListener;
import com.talentframework.commandcenter.CommandCenter;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.module.ITGAccountModule;
import com.ixsatix.olsdk.v3.ui.TGFacebookAppInviteActivity;
import com.ixsatix.olsdk.v3.ui.TGFacebookInviteActivity;
import com.ixsatix.olsdk.v3.ui.TGFacebookShareActivity;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGLogUtil;

/**
 * @description Facebook SDK Init..
 */
public class TGFacebook {
	/**
	 * Logger tagged with this class, used by the login callbacks.
	 */
	private static final TGLogUtil logUtil = new TGLogUtil(TGFacebook.class);
	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static TGFacebook instance = new TGFacebook();
	
	public static TGFacebook getInstance() {
		return instance;
	}
	
	/**
	 * Null until init runs; replaced by a new manager on every init call.
	 */
	private CallbackManager callbackManager;
	public CallbackManager getFBCallbackManager() {
		return callbackManager;
	}
	
	/**
	 * Caller hooks for the three login outcomes: success with the token, user cancel, and error.
	 */
	public interface TGFacebookLoginInterface {
		public void callback(AccessToken accessToken); //返回
		public void cancel(); //取消登录
		public void onError(); //登录失败
	}
	
	public interface TGFacebookLoginSucc {
		public void callback(AccessToken accessToken);
	}
	
	/**
	 * @description Facebook SDK 初始化
	 */
	public void init() {
		FacebookSdk.sdkInitialize(TGSDK.getInstance().getAct()
				.getApplicationContext());
		// Facebook SDK debug logging follows TGSDK's test flag.
		FacebookSdk.setIsDebugEnabled(TGSDK.getInstance().isTest());
		
		// Callbacks registered earlier stay attached to the previous manager, so
		// registerFBLoginCallback must run after the latest init.
		callbackManager = CallbackManager.Factory.create();
	}
	
	/**
	 * @description Register the fb login's callback
	 */
	public void registerFBLoginCallback(final TGFacebookLoginInterface tgFacebookLoginInterface) {
		// Must follow init, because callbackManager is null before it.
		LoginManager.getInstance().registerCallback(
				callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						logUtil.info("FB LoginManager onSuccess").show();
						
						// Facebook SDK自动根据传入的AccessToken获取用户基本信息
						AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
						// The profile fetch completes later, so getFacebookNickname can still
						// return null right after this callback.
						Profile.fetchProfileForCurrentAccessToken();
						
						if (null != tgFacebookLoginInterface)
							tgFacebookLoginInterface.callback(loginResult.getAccessToken());
					}

					@Override
					public void onCancel() {
						// On cancel the current token is cleared, so later getCurrentAccessToken
						// calls return null.
						AccessToken.setCurrentAccessToken(null);
						Profile.fetchProfileForCurrentAccessToken();
						
						if (null != tgFacebookLoginInterface)
							tgFacebookLoginInterface.cancel();
					}

					@Override
					public void onError(FacebookException exception) {
						// On error the current token is left as it was.
						logUtil.info("FB LoginManager onError").show();
						
						if (null != tgFacebookLoginInterface)
							tgFacebookLoginInterface.onError();
					}
				});
	}
	
	/**
	 * @description Retrieve the fb account's information
	 */
	public void getFacebookDetails(AccessToken accessToken,
			OnCommandResultListener onCommandResultListener) {
		// The command names the account module interface, its getFacebookDetails method and the
		// token as the only argument; the reply goes to the listener asynchronously.
		Command cmd = new Command(
				ITGAccountModule.class.getSimpleName(),
				"getFacebookDetails",
				accessToken);
		cmd.addOnCommandResultListener(onCommandResultListener);
		CommandCenter.getInstance().sendCommandAsync(cmd);
	}
	
	/**
	 * @description Initiative to obtain from fb to authorize the system.
	 */
	public void facebookLogin(OnCommandResultListener onCommandResultListener) {
		// Precondition: a current token must exist, because its application id and user id are
		// read below.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// Arguments follow loginByFacebook(nickname, fbAppId, fbUserId, fbDetails); the details
		// come from TGCache, which the account module's getFacebookDetails fills, so that call
		// should succeed first.
		Command cmd = new Command(
				ITGAccountModule.class.getSimpleName(),
				"loginByFacebook", getFacebookNickname(), accessToken.getApplicationId(),
				accessToken.getUserId(), TGCache.getInstance().getFBDetails());
		cmd.addOnCommandResultListener(onCommandResultListener);
		CommandCenter.getInstance().sendCommandAsync(cmd);
	}
	
	/**
	 * @description  Automatically login system delegate
	 */
	public void autoFacebookLogin(OnCommandResultListener onCommandResultListener) {
		// Only fetches and caches the account details for the current token; the server login is
		// the separate facebookLogin call.
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		getFacebookDetails(accessToken, onCommandResultListener);
	}
	/**
	 * @description  Obtain facebook account Name
	 */
	public String getFacebookNickname() {
        Profile profile = Profile.getCurrentProfile();
        // Null when no profile has been fetched yet or it has no name.
        if(profile != null && profile.getName() != null){
        	return profile.getName();
        } else {
        	return null;
        }
	}
	/**
	 * @description FB Login out from system and fb app.
	 */
	public void logOut() {
		// 登出系统
		TGSDK.getInstance().delFBAccounts();
		// 登出Facebook SDK
		LoginManager.getInstance().logOut();
	}
	/**
	 * 
	 * @param nameSpace
	 * @param actionType
	 * @param objectType
	 * @param picture
	 * @param title
	 * @param caption
	 * @param description
	 * @param link
	 */
	@Deprecated
	public void share(String nameSpace, 
			String actionType, String objectType, 
			Bitmap picture, String title, 
			String caption, String description, String link) {
		
	}
	/**
	 * 
	 * @param nameSpace
	 * @param actionType
	 * @param objectType
	 * @param picture
	 * @param title
	 * @param caption
	 * @param description
	 * @param link
	 */
	public void share(String nameSpace, 
			String actionType, String objectType, 
			String picture, String title, 
			String caption, String description, String link) {
		// 含有Activty的操作接口最终都要转移到在UI操作 
		Intent intent = new Intent(TGSDK.getInstance().getCon(), TGFacebookShareActivity.class);
		// These extra keys must match the ones TGFacebookShareActivity reads; the picture is
		// passed as a string here.
		intent.putExtra("nameSpace", nameSpace);
		intent.putExtra("actionType", actionType);
		intent.putExtra("objectType", objectType);
		intent.putExtra("picture", picture);
		intent.putExtra("title", title);
		intent.putExtra("caption", caption);
		intent.putExtra("description", description);
		intent.putExtra("link", link);
		TGSDK.getInstance().getCon().startActivity(intent);
	}
	
	/**
	 * TG Facebook Invite.
	 */
	public void invite() {
		// 含有Activty的操作接口最终都要转移到在UI操作 
		Intent intent = new Intent(TGSDK.getInstance().getCon(), TGFacebookInviteActivity.class);
		// Title and message come from TGCache and are whatever was stored there before this call.
		intent.putExtra("title", TGCache.getInstance().getInviteTitle());
		intent.putExtra("message", TGCache.getInstance().getInviteMessage());
		TGSDK.getInstance().getCon().startActivity(intent);
	}
	
	/**
	 * @description Invite the facebook friend download game.
	 */
	public void appInvite(String appLinkUrl, String previewImgUrl) {
		// 含有Activty的操作接口最终都要转移到在UI操作 
		Intent intent = new Intent(TGSDK.getInstance().getCon(), TGFacebookAppInviteActivity.class);
		// Both URLs go to the app-invite activity unchanged.
		intent.putExtra("appLinkUrl", appLinkUrl);
		intent.putExtra("previewImgUrl", previewImgUrl);
		TGSDK.getInstance().getCon().startActivity(intent);
	}
	
	public static void main(String args[]) {}
}
