/*
 * Acts as the single entry point a game calls to start up, log players in and out, take payments,
 * share and invite, and pass activity lifecycle events to the payment, ads and tracking helpers.
 * Public methods send named commands through CommandCenter, either synchronously or with result
 * listeners. They turn the outcomes into integer messages on the static mHandler, whose switch
 * opens activities, shows views and calls the game's result callbacks. State lives on one eagerly
 * created singleton plus TGCache flags that mark a request as in progress; each guarded entry
 * point returns early while its flag is set, and a later handler case or listener clears it. init
 * must run before the other calls, because it registers the command modules and sets the activity
 * that every dialog uses.
 */
package com.ixsatix.olsdk.v3.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.adjust.TGAdjust;
import com.ixsatix.olsdk.v3.api.result.ITGAccountResult;
import com.ixsatix.olsdk.v3.api.result.ITGAppInviteResult;
import com.ixsatix.olsdk.v3.api.result.ITGInviteResult;
import com.ixsatix.olsdk.v3.api.result.ITGPaymentResult;
import com.ixsatix.olsdk.v3.api.result.ITGShareResult;
import com.ixsatix.olsdk.v3.api.result.ITGViewResult;
import com.ixsatix.olsdk.v3.facebook.TGFacebook;
import com.ixsatix.olsdk.v3.module.impl.TGAccountModuleImpl;
import com.ixsatix.olsdk.v3.module.impl.TGAcquisitionModuleImpl;
import com.ixsatix.olsdk.v3.module.impl.TGCenterModuleImpl;
import com.ixsatix.olsdk.v3.module.impl.TGDashboardModuleImpl;
import com.ixsatix.olsdk.v3.module.impl.TGPaymentModuleImpl;
import com.ixsatix.olsdk.v3.module.impl.TGSocialModuleImpl;
import com.ixsatix.olsdk.v3.payment.TGPaymentBluePay;
import com.ixsatix.olsdk.v3.payment.TGPaymentIAB;
import com.ixsatix.olsdk.v3.spread.TGSpread;
import com.ixsatix.olsdk.v3.ui.TGActivityTransform;
import com.ixsatix.olsdk.v3.ui.TGCenterActivity;
import com.ixsatix.olsdk.v3.ui.TGDashboardActivity;
import com.ixsatix.olsdk.v3.ui.TGDialog;
import com.ixsatix.olsdk.v3.ui.TGImageAdsView;
import com.ixsatix.olsdk.v3.ui.TGLoginActivity;
import com.ixsatix.olsdk.v3.ui.TGNewDropzoneView;
import com.ixsatix.olsdk.v3.ui.TGPaymentActivity;
import com.ixsatix.olsdk.v3.ui.TGTermsActivity;
import com.ixsatix.olsdk.v3.ui.TGTipView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGAndroidCoreUtil;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGLoadingUtil;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGSecurityUtil;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TGSDK  {

	/**
	 * Handler() with no Looper argument binds to the looper of the thread that first loads TGSDK,
	 * so that thread must be able to do UI work. Each message code maps to one screen or UI step,
	 * and the rest of the class posts these codes instead of touching views directly.
	 */
	public static Handler mHandler = new Handler () {
		
		@Override
        public void handleMessage(Message msg) {
	         switch (msg.what) {
		         case 1:
		        	 // Code 1 opens the login screen; it is the fallback after any failed or
		        	 // declined login step.
		        	 TGActivityTransform.transformActivity(TGLoginActivity.class);       	 
		        	 break;
		         case 2:
		        	 TGActivityTransform.transformActivity(TGCenterActivity.class);       	 
		        	 break;
		         case 3:
		        	 TGActivityTransform.transformActivity(TGPaymentActivity.class);  
		        	 break;
		         // Code 4 closes the session from the SDK side: it hides the floating dropzone,
		         // marks isSetClose, tells the game through logout and clears the in-progress
		         // logout flag so logout() works again.
		         case 4:
		        	 if(TGNewDropzoneView.getInstance()!=null){
		        		 TGNewDropzoneView.getInstance().hideDropzone();
		        	 }

		        	 TGSDK.getInstance().setSetClose(true);
		        	 
		        	 if(TGSDK.getInstance().getTGAccountResult()!=null){
			        		 TGSDK.getInstance().getTGAccountResult().logout();
		        	 }
			         TGCache.getInstance().setAPIDoLogout(false);
			         
			         break;
		         // Code 5 follows a successful login command: it reports the role login for the
		         // user id just stored and shows the greeting bar, whose listener either keeps the
		         // account or switches it.
		         case 5:
		        	 
		        	 TGSpread.getInstance().gameRoleLogin(TGSDK.getInstance().getTGUserId());
		        	 
		        	 TGTipView.showHelloBar(TGSDK.getInstance().getAct(), new TGTipView.HelloTipListener(){
		    			//默认展示事件
		    			public void defaultDo(){
		    				// Login state and the dropzone message are set before addAccount, so a
		    				// JSONException while saving the account still leaves the player
		    				// logged in.
		    				try {
		    					instance.setLogin(true);
			             		 mHandler.sendEmptyMessage(98);
		    					TGSharedPreferencesUtil.addAccount();
		    				} catch (JSONException e) {
		    					e.printStackTrace();
		    				}
		    				
		    				// This sits after the catch so the in-progress login flag is cleared
		    				// whether or not the account was saved; without it, login() would
		    				// refuse every later call.
		    				TGCache.getInstance().setAPIDoLogin(false);
		    				 
		    				if(TGSDK.getInstance().getTGAccountResult()!=null){
		    						TGSDK.getInstance().getTGAccountResult().loginSuccess(TGSDK.getInstance().getTGUserId(), TGSDK.getInstance().getTGUserToken());
		    				}
		    				       				
		    				 
		    			}
		    			
		    			// switch to another account: clear the session and show the login screen
		    			public void changeUser(){
		    				logUtil.info("Change User").show();
		    				
		    				// clearCache leaves isLogin as it is, so the login screen opened next
		    				// is not blocked by it.
		    				instance.clearCache();
		    				
		    				mHandler.sendEmptyMessage(1);
		    				
		    			}
		    			
		    		});
		        	 
		        	 break;
		         // Codes 6 and 7 pair up: each auto-login path posts 6 before its command, and its
		         // result handling posts 7 once the answer arrives.
		         case 6:
		        	 TGLoadingUtil.getInstance().show();
		        	 break;
		         case 7:
		        	 TGLoadingUtil.getInstance().cancel();
		        	 break;
		         case 8:
		        	 TGActivityTransform.transformActivity(TGTermsActivity.class);     
		        	 
		        	 break;
		         // Code 9 is the tail of logout(): session data was already cleared there, so this
		         // only hides the dropzone, notifies the game and releases the logout guard.
		         case 9:
		        	 if(TGNewDropzoneView.getInstance()!=null){
		        		 TGNewDropzoneView.getInstance().hideDropzone();
		        	 }
		        	 if(TGSDK.getInstance().getTGAccountResult()!=null){
			        		 TGSDK.getInstance().getTGAccountResult().logout();
		        	 }
				     TGCache.getInstance().setAPIDoLogout(false);
				     break;
		         case 98:
	        		 TGNewDropzoneView.getInstance().showDropzone();       		 
	        		
		        	 break;
		         // Code 99 resumes login() with the saved account it parked in TGCache as the temp
		         // user.
		         case 99:
		        	 instance.autoLogin(TGCache.getInstance().getTempUser());
		        	 break;
		         // Code 100 is posted once app details arrive; it initializes the dropzone and
		         // then queues 98 to show it.
		         case 100:
	        		 TGNewDropzoneView.getInstance().init();       		 
	        		 mHandler.sendEmptyMessage(98);
	        		 
		        	 break;
		         case 101:
			    	TGSDK.initAdsImg();
			        	 break;
		         // Google billing setup runs on a new thread so the handler's thread is not held
		         // while it works.
		         case 102:
			    	 new Thread(new Runnable() {
		        			@Override
		        			public void run() {
		        		        	 TGPaymentIAB.getInstance().initGPIAB();
		        			}
		        	 }).start();
			        	 break;		
	         }
	         
	         super.handleMessage(msg);
        }
		
	};
	
	/**
	 * Returns the eagerly created singleton, which exists from class load, before init is called.
	 */
	public static TGSDK getInstance() {

		return instance;
	}
	
	public void init(Activity act, String appId) {
		init(act,appId,null);
	}
	
	/**
	 * Context, activity and app id are replaced on every call, so calling init again from a new
	 * activity moves dialogs to it; a null tgViewResult keeps the earlier one. The block guarded
	 * by isInit runs once until clearTGCache resets the flag, and it registers the six command
	 * modules before the first commands are sent to them.
	 */
	public void init(Activity activity, String appId, ITGViewResult tgViewResult) {
		logUtil.error("Tiger Game SDK Android version:3.2.1.151910").show();
		logUtil.dev(TGAndroidCoreUtil.getSysLanCou()).show();
		
		setSetClose(false);
		
		setCon(activity);
		setAct(activity);
		setAppId(appId);
		if(tgViewResult != null)
		{
			setTGViewResult(tgViewResult);
			

		}
		
		if(!isInit){	
			
			CommandCenter.getInstance().registerModule(new TGAccountModuleImpl(), new TGCenterModuleImpl(), new TGPaymentModuleImpl(),
					new TGDashboardModuleImpl(), new TGAcquisitionModuleImpl(), new TGSocialModuleImpl());
			
			initPayment();
			
			initDashboard();
			
			TGFacebook.getInstance().init();
			
			// The image loader must be initialized before code 101 runs initAdsImg, which loads
			// through ImageLoader.getInstance().
			initImageLoader(getCon().getApplicationContext());
			
			TGSpread.getInstance().init();
			
			isInit = true;
		}
	}
	
	/**
	 * Kept separate from init because it needs the Application rather than an activity; isSandbox
	 * is passed straight to TGAdjust.
	 */
	public void onApplicationCreate(Application application,boolean isSandbox){
		TGAdjust.getInstance().init(application,isSandbox);
	}
	
	/**
	 * Fetches app settings asynchronously. On success, a non-blank appStatus replaces the default
	 * release status, and the Facebook page and Google billing values are stored; optString yields
	 * "" for a missing key, which googleIAB treats as not configured. Only after that are the
	 * dropzone (100) and billing setup (102) queued, since billing needs these values.
	 */
	private void initPayment(){
		
		logUtil.dev("initPayment").show();
		
		Command cmd = new Command("ITGPaymentModule", "getAppDetails");
		cmd.addOnCommandResultListener(new Command.OnCommandResultListener()
		{
			public void onCommandResult(CommandResult result)
			{
				
				logUtil.dev("ResultType").append(result.getResultType().toString()).show();
				JSONObject rtnObj = (JSONObject) result.getReturnObject();
				
				switch (result.getResultType())
				{
				case Success:
					logUtil.dev("Result Obj : ").append(rtnObj.toString()).show();
					String appStatus = TGStringUtil.getStrFromJsonObjByKey("appStatus", rtnObj);
					
					if(appStatus!=null && !"".equals(appStatus.trim())){
						TGSDK.this.setAppStatus(appStatus);
					}
					TGCache.getInstance().setFacebookFunPage(TGStringUtil.getStrFromJsonObjByKey("fbFunPage", rtnObj));
					ContextConfigure.GOOGLE_IAB_INFO = rtnObj.optString("GOOGLE_IAB_INFO");
					ContextConfigure.GOOGLE_IAB_KEY = rtnObj.optString("GOOGLE_IAB_KEY");
					
					logUtil.dev("_appStatus : ").append(TGSDK.this.getAppStatus()).show();
					
					mHandler.sendEmptyMessage(100);
					
					mHandler.sendEmptyMessage(102);
										
					break;
				
				case Failed:
					
					TGErrorUtil.showErrorTip(instance._act, result);
					
					break;
				}
				
			}
		});
		
		CommandCenter.getInstance().sendCommandAsync(cmd);
	
	}
	
	/**
	 * Asks for the ad dashboard data asynchronously and, on success, queues 101 to preload the ad
	 * images; a failed result has no case, so no ads are preloaded.
	 */
	private void initDashboard(){
		
		logUtil.dev("initDashboard").show();
		
		Command cmd = new Command("ITGDashboardModule", "getAdsDashboard");
		cmd.addOnCommandResultListener(new Command.OnCommandResultListener()
		{
			public void onCommandResult(CommandResult result)
			{
				
				logUtil.dev("ResultType").append(result.getResultType().toString()).show();
				JSONObject rtnObj = (JSONObject) result.getReturnObject();
				
				switch (result.getResultType())
				{
				case Success:
					logUtil.dev("Result Obj : ").append(rtnObj.toString()).show();
										
					mHandler.sendEmptyMessage(101);
										
					break;
				}
				
			}
		});
		
		CommandCenter.getInstance().sendCommandAsync(cmd);
	
	}
	
	/**
	 * Preloads each ad image at a size fitted to the screen and records its state in TGCache's
	 * status map, keyed by the MD5 of the URL. The short side is the screen's short side minus 30,
	 * and the long side is 4/3 of that. A 1080x1920 portrait screen gives 1050x1400 and uses
	 * vertical_url, while 1920x1080 gives 1400x1050 and uses across_url. Each entry is set false
	 * before loading and true only in onLoadingComplete, so a failed load stays false. Orientation
	 * is read once, when this runs.
	 */
	private static void initAdsImg() {
		
		logUtil.dev("initAdsImg").show();
		
		WindowManager mWinManager = (WindowManager)getInstance().getCon().getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		
		Point displaySize = new Point();
		mWinManager.getDefaultDisplay().getSize(displaySize);
		
		logUtil.dev("displaySize : " + displaySize.x+"," +displaySize.y).show();
		
		float TG_ADS_SCALE = 4f/3f;
		boolean isLandscape = displaySize.x>displaySize.y;
		
		if(TGCache.getInstance().getAdsJArr()!=null && TGCache.getInstance().getAdsJArr().length()>0){
		
			 DisplayImageOptions options = new DisplayImageOptions.Builder()
		 		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true) 
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		
			float TG_ADS_MIN_LEN = Math.min(displaySize.x, displaySize.y) - 30;
			float TG_ADS_MAX_LEN = TG_ADS_MIN_LEN * TG_ADS_SCALE;
			
			logUtil.dev("getAdsJArr:"+TGCache.getInstance().getAdsJArr().toString()).show();
			
			for(int i=0;i<TGCache.getInstance().getAdsJArr().length();i++){
				
				JSONObject adsJobj = TGCache.getInstance().getAdsJArr().optJSONObject(i);
				
				if(adsJobj!=null){
					
					logUtil.dev("adsJobj:"+adsJobj.toString()).show();
					
					ImageSize targetSize = isLandscape?new ImageSize((int)TG_ADS_MAX_LEN,(int)TG_ADS_MIN_LEN):new ImageSize((int)TG_ADS_MIN_LEN,(int)TG_ADS_MAX_LEN);  
					
					String imgUrl = isLandscape?adsJobj.optString("across_url"):adsJobj.optString("vertical_url");
					logUtil.dev(isLandscape?" hengping ":" shuping ").show();
					
					logUtil.dev("Ads Img url : "+TGSecurityUtil.md5Encode(imgUrl)).show();
					
					TGCache.getInstance().getAdsStatusMap().put(TGSecurityUtil.md5Encode(imgUrl), false);
					
					ImageLoader.getInstance().loadImage(  
							 imgUrl,  
		                      targetSize, options,                    
		                		 new SimpleImageLoadingListener() {
		    						@Override
		    						public void onLoadingStarted(String imageUri, View view) {
		    							logUtil.dev("onLoadingStarted Img url : "+imageUri).show();
		    							
		    						}
		    						@Override
		    						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		    							logUtil.dev("onLoadingComplete Img url : "+imageUri).show();
		    							
		    							TGCache.getInstance().getAdsStatusMap().put(TGSecurityUtil.md5Encode(imageUri), true);
		    	    				
		    						}
		    					}  
		                     
						);  
				
				}		
			
			}
		
		}
		
	}
	
	/**
	 * Sets global ImageLoader settings: thread priority 3 (NORM_PRIORITY 5 minus 2), one cached
	 * size per image in memory, MD5 disk file names, at most 50 MiB and 10 files on disk, and
	 * newest requests first (LIFO). Debug logs depend on isTest at init time, so setTest must be
	 * called before init to affect them.
	 */
	private void initImageLoader(Context context) {
		
		logUtil.dev("initImageLoader").show();
		
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        if(isTest){
        	config.writeDebugLogs(); //test only
        }
        config.diskCacheFileCount(10);
        ImageLoader.getInstance().init(config.build());
	}
	
	public void setName(String name) {
		setHostName(name);
	}
	
	public Context getCon() {
		return this._con;
	}
	
	
	public Activity getAct() {
		return this._act;
	}
	
	public String getAppId() {
		return this._appId;
	}
	
	/**
	 * Returns "" instead of null before login or after clearCache, as getTGUserName and
	 * getTGUserToken also do, so callers such as payment can use the values without a null check.
	 */
	public String getTGUserId() {
		return (this._tgUserId == null) ? "" : this._tgUserId;
	}
	
	public ITGAccountResult getTGAccountResult() {
		return this._tgAccountResult;
	}
	
	public ITGPaymentResult getTGPaymentResult() {
		return this._tgPaymentResult;
	}
	
	public ITGInviteResult getTGInviteResult() {
		return this._tgInviteResult;
	}
	
	public ITGAppInviteResult getTGAppInviteResult() {
		return this._tgAppInviteResult;
	}
	
	public ITGShareResult getTGShareResult() {
		return this._tgShareResult;
	}
	
	public ITGViewResult getTGViewResult() {
		return this._tgViewResult;
	}
	
	
	public void setTGViewResult(ITGViewResult _tgViewResult) {
		this._tgViewResult = _tgViewResult;
	}
	
	public JSONObject getPayLoad() {
		return this._payLoad;
	}
	public String getTGUserName() {
		return (this._tgUserName == null) ? "" : this._tgUserName;
	}
	
	public String getTGUserToken() {
		return (this._tgUserToken == null) ? "" : this._tgUserToken;
	}
	
	void setCon(Context _con) {
		this._con = _con;
	}
	
	public void setAct(Activity _act) {
		this._act = _act;
	}
	
	void setAppId(String _appId) {
		this._appId = _appId;
	}
	
	public void setTGUserId(String _tgUserId) {
		this._tgUserId = _tgUserId;
	}
	
	public void setTGAccountResult(ITGAccountResult _tgAccountResult) {
		this._tgAccountResult = _tgAccountResult;
	}
	
	void setTGPaymentResult(ITGPaymentResult _tgPaymentResult) {
		this._tgPaymentResult = _tgPaymentResult;
	}
	
	void setTGInviteResult(ITGInviteResult _tgInviteResult) {
		this._tgInviteResult = _tgInviteResult;
	}
	
	void setTGAppInviteResult(ITGAppInviteResult _tgAppInviteResult) {
		this._tgAppInviteResult = _tgAppInviteResult;
	}
	
	void setTGShareResult(ITGShareResult _tgShareResult) {
		this._tgShareResult = _tgShareResult;
	}
	
	public void setPayLoad(JSONObject _payLoad) {
		this._payLoad = _payLoad;
	}
	public void setTGUserName(String _tgUserName) {
		this._tgUserName = _tgUserName;
	}
	
	public void setTGUserToken(String _tgUserToken) {
		this._tgUserToken = _tgUserToken;
	}
	
	/**
	 * Wipes the user identity, the Facebook data and the menu, then runs the account module's
	 * logout synchronously on the calling thread. It does not change isLogin; logout() resets that
	 * itself.
	 */
	public void clearCache() {
		
		setTGUserId(null);
		setTGUserName(null);
		setTGUserToken(null);
		TGCache.getInstance().clearFBCache();
		TGCache.getInstance().clearMenu();
	    Command cmd = new Command("ITGAccountModule", "logout");
	   	CommandCenter.getInstance().executeCommandSync(cmd);
				
	}

	
	
	public String getHostName() {
		return _hostName;
	}
	void setHostName(String _hostName) {
		this._hostName = _hostName;
	}
	
	public String getAppStatus() {
		return _appStatus;
	}

	void setAppStatus(String _appStatus) {
		this._appStatus = _appStatus;
	}
	
	/**
	 * isTest is read by initImageLoader when it builds the loader configuration.
	 */
	public boolean isTest() {
		return isTest;
	}
	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	
	public boolean isLogin() {
		return isLogin;
	}
	void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	/**
	 * @return true if the user terms screen is shown
	 */
	private boolean userTerms(){
		
		// Terms are shown through handler code 8, so the activity opens later on the handler's
		// thread while this returns true at once.
		boolean termsShown  = false;
			
		if(TGSharedPreferencesUtil.isShowUserTerms()){
			
			mHandler.sendEmptyMessage(8);
			
			termsShown = true;
		}
		
		return termsShown;
	}


	
	/**
	 * @return true if the ads view is shown
	 */
	private boolean ads(){
		logUtil.dev("adsAndDashboard").show();
		
		boolean ads = false;
		
		// All four checks must pass: the ads preference, the dashboard flag, the loaded marker and
		// a non-empty ads array. flagAds then records in preferences that the ads were shown.
		if(TGSharedPreferencesUtil.isShowAds()&&TGCache.getInstance().isDashboardFlag()){
			
			
			if(TGCache.getInstance().isAdsLoaded()){
				
				logUtil.dev("adsAndDashboard show").show();
				
			   if(TGCache.getInstance().getAdsJArr()!=null&&TGCache.getInstance().getAdsJArr().length()>0){
				   
				   logUtil.dev("adsAndDashboard show ads").show();
				   
					TGImageAdsView.getInstance().showAds();
									
					logUtil.dev("adsAndDashboard flag ads").show();
					
					TGSharedPreferencesUtil.flagAds();
					
					ads = true;
			   }
				
			}
		}
		
		return ads;
	}
	
	/**
	 * @return true if the dashboard is shown
	 */
	private boolean dashboard(){
		
		// Starts true and is set false in both branches where nothing opens.
		boolean dashboard = true;
		
		logUtil.dev("dashboard").show();
		
		if(TGSharedPreferencesUtil.isShowDashboard()&&TGCache.getInstance().isDashboardFlag()){
			
			logUtil.dev("dashboard show").show();
			
			if(TGCache.getInstance().getDashboardUrl()!=null&&!"".equals(TGCache.getInstance().getDashboardUrl().trim())){
				
				logUtil.dev("dashboard show dashboard").show();

				// The dashboard activity is opened directly, not through mHandler, so it starts on
				// the caller's thread; the APIDoDashboard flag marks it as open.
				TGCache.getInstance().setAPIDoDashboard(true);

				TGActivityTransform.transformActivity(TGDashboardActivity.class);       
				
			
				logUtil.dev("dashboard flag dashboard").show();
				
				TGSharedPreferencesUtil.flagDashboard();
				
				
			}else{
				
				dashboard = false;
				
			}
			
		}else{
			
			dashboard = false;
		}
		
		return dashboard;
	}

	
	
	
	/**
	 * The three auto-login paths share one pattern: post 6 for the loading view, then send the
	 * command asynchronously. TGame and Facebook results go to loginResultListener, and guest
	 * results go to guestResultListener; both post 7.
	 */
	private void autoTGameLogin(String username,String password){
		
		logUtil.info("autoTGameLogin").show();

		mHandler.sendEmptyMessage(6);
		
		Command cmd = new Command("ITGAccountModule", "loginByTGame", username,password);
		cmd.addOnCommandResultListener(loginResultListener);
		CommandCenter.getInstance().sendCommandAsync(cmd);
		
	}
	private void autoGuestLogin(){
		
		logUtil.info("autoGuestLogin").show();
		
		mHandler.sendEmptyMessage(6);
		
		Command cmd = new Command("ITGAccountModule", "loginByGuest"); 
		cmd.addOnCommandResultListener(guestResultListener);
		CommandCenter.getInstance().sendCommandAsync(cmd);
	}
	private void autoFacebookLogin(){
		
		logUtil.info("autoFacebookLogin").show();
		
		mHandler.sendEmptyMessage(6);
		
		// The Facebook path has two steps: facebookLogin runs with loginResultListener only if
		// autoFacebookLogin succeeds. On failure the loading view is closed here, because
		// loginResultListener is never reached.
		TGFacebook.getInstance().autoFacebookLogin(new Command.OnCommandResultListener()
		{
			public void onCommandResult(CommandResult result)
			{
				switch (result.getResultType())
				{
				case Success:
					
					TGFacebook.getInstance().facebookLogin(loginResultListener);
					
					break;
				case Failed:
						mHandler.sendEmptyMessage(7);
						TGErrorUtil.showConfirmTip(instance._act, result, new TGDialog.OnTGDialogListener() {
							@Override
							public void confirm() {
								mHandler.sendEmptyMessage(1);
							}
						});
					break;
				}
			}
		});
	}
	
	/**
	 * Dispatches on the saved account's platformtype, and any other value sends the player to the
	 * login screen. The temp user is cleared right after dispatch, because each path already holds
	 * what it needs; for example, username and password are passed as arguments.
	 */
	private void autoLogin(JSONObject rtnObj){
		logUtil.info("needlogin").show();
		
		String loginType = TGStringUtil.getStrFromJsonObjByKey("platformtype", rtnObj) ;
		
		if(loginType.equals(ContextConfigure.TGLoginType.TGAME.getType())){
			
			//tgame login
			String username = TGStringUtil.getStrFromJsonObjByKey("username", rtnObj); 
			String password = TGStringUtil.getStrFromJsonObjByKey("password", rtnObj); 
			
			autoTGameLogin(username,password);
			
		}else if(loginType.equals(ContextConfigure.TGLoginType.GUEST.getType())){
			
			//guest login
			autoGuestLogin();
		
			
		}else if(loginType.equals(ContextConfigure.TGLoginType.FACEBOOK.getType())){
			
			//facebook login
			autoFacebookLogin();
		
		}else{
			// unknown login type: show the login screen
			mHandler.sendEmptyMessage(1);
		}
		
		TGCache.getInstance().setTempUser(null);
		
	}
	
	/**
	 * Maps appStatus to a payment route: release and test open the payment activity (3), audit
	 * goes straight to Google billing, and down only clears the payment flag so a later payment
	 * call is not refused.
	 */
	private void choosePay(){
		logUtil.dev("_appStatus : ").append(getAppStatus()).show();
		
		switch (Integer.parseInt(getAppStatus())) {
			
			case ContextConfigure.TG_APP_STATUS_RELEASE: 
				
				mHandler.sendEmptyMessage(3);
				break;
			case ContextConfigure.TG_APP_STATUS_TEST:
				
				mHandler.sendEmptyMessage(3);
				break;
			case ContextConfigure.TG_APP_STATUS_AUDIT:
				
				googleIAB();
				
				break;
			case ContextConfigure.TG_APP_STATUS_DOWN:
				
				TGCache.getInstance().setAPIDoPayment(false);
				
				break;
		}
	}
	
	
	/**
	 * Both billing values from getAppDetails must be non-empty, and the product id is read from
	 * the payload that payment() just stored. If billing throws anything, its message is shown to
	 * the player.
	 */
	private void googleIAB(){
		logUtil.dev("google play").show();
		
		if(!"".equals(ContextConfigure.GOOGLE_IAB_INFO)&&!"".equals(ContextConfigure.GOOGLE_IAB_KEY)){
			
			String productId = TGStringUtil.getStrFromJsonObjByKey("productId", instance.getPayLoad());
			
			try
			{
				
				TGPaymentIAB.getInstance().googleIAB(productId);
				
			}
			catch (Throwable e)
			{
				
				TGErrorUtil.showErrorTip(getInstance().getAct(), e.getMessage());
				
			}
			
						
		}else{
			
			TGErrorUtil.showErrorTip(getInstance().getAct(), "Google Play In-App Billing parameters empty, Please contact to GM!");
			
		}
	}


	/**
	 * Runs at most one of four steps per call, in this order: terms, ads, dashboard, then the
	 * login check. Each step returns true only when it actually showed something.
	 */
	public void beforeLogin() {
		
		logUtil.dev("beforeLogin").show();

		logUtil.dev("beforeLogin is terms").show();
		
		//需弹出
		if(userTerms()){
			
			logUtil.dev("userTerms").show();
			
		}else{
		
			logUtil.dev("beforeLogin is ads").show();
			
			//广告与广告首页
			if(ads()){
				
				logUtil.dev("ads").show();
				
			}else{				
				
				logUtil.dev("beforeLogin is dashboard").show();
				
				//仅广告首页
				if(dashboard()){
					
					logUtil.dev("dashboard").show();
					
				}else{
				
					logUtil.dev("beforeLogin is login").show();
				
					//否则登录
					login();
			
		            
				}
		
			}
		
		}
		
	}
	
	/**
	 * Skipped while logged in or while another login is in progress; the greeting bar's defaultDo
	 * clears the in-progress flag set here. needLogin runs synchronously, and code "1" means a
	 * saved account can log in automatically: that account is parked in TGCache and handled by
	 * message 99.
	 */
	private void login() {

		logUtil.info("login").show();

		
		if(!isLogin&&!TGCache.getInstance().isAPIDoLogin()){
			
			TGCache.getInstance().setAPIDoLogin(true);
			
			//判断是否需要登录
			Command cmd = new Command("ITGAccountModule", "needLogin");
			CommandResult result = CommandCenter.getInstance().executeCommandSync(cmd);
			String code;
			
			
			
			switch (result.getResultType())
			{
			case Success:
				
				JSONObject rtnObj = (JSONObject) result.getReturnObject();
				
				code = TGStringUtil.getStrFromJsonObjByKey("code", rtnObj) ;
				
				if ("1".equals(code)){
					
					TGCache.getInstance().setTempUser(rtnObj);
					
					mHandler.sendEmptyMessage(99);
					
				//需登录
				}else{
					
					mHandler.sendEmptyMessage(1);
	           
	               				
				}
				
				break;
			case Failed:
				// the saved accounts could not be read: the player logs in on the login screen
				mHandler.sendEmptyMessage(1);
				break;
			}
		}
	}
	
	
	/**
	 * A null callback keeps the one set before, so later calls may pass null.
	 */
	public void login(ITGAccountResult tgAccountResult) {
		
		if(tgAccountResult!=null){
			setTGAccountResult(tgAccountResult);
		}

		beforeLogin();
	}

	
	/**
	 * The guard makes overlapping calls do a single logout. Login state and session data are
	 * cleared at once, while the game callback and the guard reset wait for message 9.
	 */
	public void logout() {
		
		logUtil.info("logout").show();
		
		if(!TGCache.getInstance().isAPIDoLogout()){
		
			 TGCache.getInstance().setAPIDoLogout(true);
			 
			 instance.setLogin(false);
			
			 clearCache();
			 
		     mHandler.sendEmptyMessage(9);
		}
		
	}

	
	/**
	 * The center flag is not reset anywhere in TGSDK; while it stays set, further calls return
	 * without opening the center.
	 */
	public void center() {
		
		logUtil.info("center").show();

		if(!TGCache.getInstance().isAPIDoCenter()){
		
			 TGCache.getInstance().setAPIDoCenter(true);
			 
			 mHandler.sendEmptyMessage(2);
		}
	
	}

	
	/**
	 * Builds the order payload into the instance field, where the payment screen or billing reads
	 * it, then routes by app status. Strings are trimmed, so " gem01 " becomes "gem01", and
	 * numbers become strings, so 5 becomes "5" and 0.99f becomes "0.99". With org.json, putting a
	 * null value removes the key, so a null productId, name, extInfo or notifyUrl leaves that key
	 * out. userId and username are "" before login. choosePay runs even if building the payload
	 * threw.
	 */
	public void payment(String productId, Integer buyNum, Float realPrice, String productName, String extInfo, String notifyUrl, ITGPaymentResult tgPaymentResult) {

		logUtil.info("payment").show();

		if(!TGCache.getInstance().isAPIDoPayment()){

			TGCache.getInstance().setAPIDoPayment(true);

			setTGPaymentResult(tgPaymentResult);
			
			JSONObject payLoad = new JSONObject();
			
			String realProductId = productId!=null?productId.trim():null;
			String realNotifyUrl = notifyUrl!=null?notifyUrl.trim():null;
			
			try {
				payLoad.put("appId", getAppId());
				payLoad.put("productId", realProductId);
				payLoad.put("productNum", buyNum != null ? buyNum.toString() : null);
				payLoad.put("productDesc", productName !=  null ? productName.trim() : null);
				payLoad.put("dealPrice", realPrice.toString());
				payLoad.put("extInfo", extInfo != null ? extInfo.trim() : null);
				payLoad.put("notifyUrl", realNotifyUrl);
				payLoad.put("userId", getTGUserId());
				payLoad.put("orderMode", false);
				payLoad.put("username", getTGUserName());
				setPayLoad(payLoad);
			
			System.err.println(" Print By devuser ---- PayInfo :" + getPayLoad().toString());
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			choosePay();
		
		}
	}

	
	/**
	 * The share guard is set here, and TGFacebook.share receives all eight values unchanged.
	 */
	public void shareToFB(String nameSpace, String actionType, String objectType, String picture, String title, String caption, String description, String link) {

		logUtil.info("shareToFB").show();
		
		if(!TGCache.getInstance().isAPIDoShare()){
			
			TGCache.getInstance().setAPIDoShare(true);
			
			TGFacebook.getInstance().share(nameSpace, actionType, objectType, picture, title, caption, description, link);
		}
		
	}
	
	
	/**
	 * The callback is replaced only when it is non-null, and the call then delegates, so the same
	 * share guard applies.
	 */
	public void shareToFB(ITGShareResult tgShareResult, String nameSpace, String actionType, String objectType, String picture, String title, String caption, String description, String link) {

		logUtil.info("shareToFB").show();
		
			if(tgShareResult!=null){
				setTGShareResult(tgShareResult);
			}
		
			shareToFB(nameSpace,actionType,objectType,picture,title,caption,description,link);
	}
	
	/**
	 * Unlike the other guards, this flag is set after invite has been called.
	 */
	public void invite(){
		
		if(!TGCache.getInstance().isAPIDoInvite()){
			
			TGFacebook.getInstance().invite();
			
			TGCache.getInstance().setAPIDoInvite(true);
		}
	}
	
	public enum TGViewType
	{
		TG_VIEW_LOGIN, TG_VIEW_REGISTER, TG_VIEW_FORGOT, TG_VIEW_CENTER, TG_VIEW_PAYMENT, TG_VIEW_SHARE,TG_VIEW_INVITE,TG_VIEW_DASHBOARD;
	}
	
	
	/**
	 * Passes a null previewImgUrl. Unlike the other callbacks, the app-invite callback is
	 * overwritten even with null, and no guard flag is checked.
	 */
	public void appInvite(ITGAppInviteResult tgAppInviteResult,String appLinkUrl) {
		this.appInvite(tgAppInviteResult, appLinkUrl, null);
	}
	
	public void appInvite(ITGAppInviteResult tgAppInviteResult,String appLinkUrl,String previewImgUrl) {
		setTGAppInviteResult(tgAppInviteResult);
		TGFacebook.getInstance().appInvite(appLinkUrl,previewImgUrl);
	}
	
	/**
	 * Sends the role and server data to the acquisition module without waiting or listening for a
	 * result.
	 */
	public void initGameInfo(String gameRoleId, String gameRoleName,
			String gameServerId, String gameServerName, String gameName) {
		
		logUtil.info("initGameInfo").show();
		
	    Command cmd = new Command("ITGAcquisitionModule", "dataAcquisition",gameRoleId,gameRoleName,gameServerId,gameServerName,gameName);
		CommandCenter.getInstance().sendCommandAsync(cmd);
			
	}
	
	/**
	 * Stores the invite texts in TGCache for the invite flow and sets its callback; nothing is
	 * sent here.
	 */
	public void initInviteInfo(String inviteTitle, String inviteMessage, String inviteRewardInfo, ITGInviteResult inviteResult){
	
		logUtil.info("initInviteInfo").show();
		
		setTGInviteResult(inviteResult);
		
		TGCache.getInstance().setInviteTitle(inviteTitle);
		TGCache.getInstance().setInviteMessage(inviteMessage);
		TGCache.getInstance().setInviteRewardInfo(inviteRewardInfo);
			
	}
	

	/**
	 * Billing results are forwarded only after init, since init sets up the billing helper.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		logUtil.info("onActivityResult").show();
		
		if(isInit){
			TGPaymentIAB.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void gameRoleLoginSucc(String gameRoleID){
		
		TGSpread.getInstance().gameRoleLogin(gameRoleID);
		
	}
	

	public void gameRoleRegisterSucc(String gameRoleID){
		
		TGSpread.getInstance().gameRoleRegister(gameRoleID);
		
	}
	
	/**
	 * quantity goes through its string form, so 3 becomes "3" and then 3.0.
	 */
	public void onPaymentSucc(Float price, String skuDetail, Integer quantity){
		
		TGSpread.getInstance().productSucc(price, skuDetail, Double.parseDouble(quantity.toString()));
		
	}
	

	public void onStart() {
		
		logUtil.info("onStart").show();

		if(isInit){
			TGSpread.getInstance().onStart();
		}
	}
	
	/**
	 * TGAdjust is paused and resumed even before init, since onApplicationCreate sets it up; the
	 * other helpers are touched only after init.
	 */
	public void onPause() {
		
		logUtil.info("onPause").show();

		TGAdjust.getInstance().onPause();
		
		if(isInit){
			TGNewDropzoneView.getInstance().onPause();
			TGImageAdsView.getInstance().onPause();
			TGSpread.getInstance().onPause();
		}
		
		
	}
	
	public void onResume() {
		
		logUtil.info("onResume").show();
		
		TGAdjust.getInstance().onResume();
		
        if(isInit){
            
        	TGNewDropzoneView.getInstance().onResume();
            TGImageAdsView.getInstance().onResume();
            TGSpread.getInstance().onResume();
			
		}
		
	}
	
	public void onDestroy() {

		logUtil.info("onDestroy").show();
		
		if(isInit){
			TGPaymentBluePay.getInstance().onDestroy();
			TGNewDropzoneView.getInstance().onDestroy();
			TGImageAdsView.getInstance().onDestroy();
			TGSpread.getInstance().onDestroy();
		}
	}
	
	/**
	 * Does nothing before init. Otherwise it resets isInit, so the next init repeats the one-time
	 * setup, module registration included, and wipes the SDK preferences plus the image disk and
	 * memory caches.
	 */
	public void clearTGCache() {
		if(isInit){
			isInit = false;
			TGSharedPreferencesUtil.clearSharedPreferences();
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	
	public boolean isSetClose() {
		return isSetClose;
	}


	public void setSetClose(boolean isSetClose) {
		this.isSetClose = isSetClose;
	}


	/**
	 * Removes each saved account whose platformtype is Facebook, by its username. A list that
	 * fails to read is skipped, and a failed delete is logged while the loop continues.
	 */
	public void delFBAccounts(){
		
		 JSONArray accountsArr = null;
		try {
			accountsArr = TGSharedPreferencesUtil.getAccountList();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
		
		if(accountsArr!=null&&accountsArr.length()>0){
			for(int i=0;i<accountsArr.length();i++){
				
				JSONObject accountJObj = accountsArr.optJSONObject(i);
				if(accountJObj!=null){
					
					String loginType = TGStringUtil.getStrFromJsonObjByKey("platformtype", accountJObj);
					
					if(loginType!=null&&loginType.equals(ContextConfigure.TGLoginType.FACEBOOK.getType())){
						
						String username = accountJObj.optString("username");
						try {
							TGSharedPreferencesUtil.delAccount(username);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				
				}
			}
		}		
	}
	
	
	
	/**
	 * Created eagerly at class load; it is declared after mHandler, whose initializer does not
	 * touch it.
	 */
	private static TGSDK instance = new TGSDK();
	private static final TGLogUtil logUtil = new TGLogUtil(TGSDK.class);
	
	/**
	 * Holds the release status until getAppDetails returns a non-blank appStatus; choosePay parses
	 * it as an integer.
	 */
	private String _appStatus = String.valueOf(ContextConfigure.TG_APP_STATUS_RELEASE);
	
	private Context _con;
	private Activity _act;
	private String _appId;
	private String _tgUserId;
	private String _tgUserName;
	private String _tgUserToken;
	private String _hostName;
	private JSONObject _payLoad;
	private ITGAccountResult _tgAccountResult;
	
	private ITGPaymentResult _tgPaymentResult;
	private ITGInviteResult _tgInviteResult;
	private ITGAppInviteResult _tgAppInviteResult;
	private ITGShareResult _tgShareResult;
	private ITGViewResult _tgViewResult;
	/**
	 * isInit guards the one-time setup and the lifecycle forwarders; isSetClose is set true by
	 * message 4 and false by init.
	 */
	private boolean isInit = false;
	private boolean isSetClose = false;
	
	private boolean isTest;
	/**
	 * Set true in the greeting bar's defaultDo and false in logout(); login() is skipped while it
	 * is true.
	 */
	private boolean isLogin;
	
	/**
	 * Shared by the TGame and Facebook logins. Success goes on to message 5, and failure shows a
	 * tip whose confirm opens the login screen; either way, 7 then hides the loading view started
	 * by message 6.
	 */
	Command.OnCommandResultListener loginResultListener = new Command.OnCommandResultListener()
	{
	public void onCommandResult(CommandResult result)
	{
		switch (result.getResultType())
		{
		case Success:
			mHandler.sendEmptyMessage(5);			
			break;
		case Failed:
			TGErrorUtil.showConfirmTip(instance._act, result, new TGDialog.OnTGDialogListener() {
				@Override
				public void confirm() {
					mHandler.sendEmptyMessage(1);
				}
			});
			break;
		}
		mHandler.sendEmptyMessage(7);
	}
	}; 	 
	
	
	/**
	 * A successful guest login first shows the guest tip on the UI thread. Only confirming it
	 * continues to message 5, so the player is not marked logged in until then.
	 */
	Command.OnCommandResultListener guestResultListener = new Command.OnCommandResultListener()
	{	 
	@Override
	public void onCommandResult(CommandResult result)
	{
		switch (result.getResultType())
		{			 
		case Success:
			
			instance._act.runOnUiThread(new Runnable() {
				public void run() {
																			
					new TGDialog(TGSDK.instance._act, TGSDK.instance._act.getString(TGErrorUtil.USER_GUEST_TIP), TGDialog.TGDialogType.CONFIRM_TIP, new TGDialog.OnTGDialogListener()  {
						 
						@Override
						public void confirm() {
							mHandler.sendEmptyMessage(5);
						}
					}).show();
					
				}
			});
			
			break;
		case Failed:
			TGErrorUtil.showConfirmTip(instance._act, result, new TGDialog.OnTGDialogListener() {
				@Override
				public void confirm() {
					mHandler.sendEmptyMessage(1);
				}
			});
			break;
		}
		mHandler.sendEmptyMessage(7);
	}
	};
}
