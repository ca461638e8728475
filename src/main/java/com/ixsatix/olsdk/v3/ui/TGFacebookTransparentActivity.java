/*
 * Runs a Facebook login from a translucent activity and reports the result through messages posted
 * to TGSDK's handler. onCreate registers a login callback with TGFacebook and then starts the
 * login with read permissions. The platform result returns through onActivityResult, which
 * forwards it to the shared callback manager. A token leads to autoFacebookLogin. If that
 * succeeds, facebookLogin runs with fbLoginResultListener. Failure, cancel and error each finish
 * the activity and post message 113.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.facebook.TGFacebook;

import java.util.Arrays;
import java.util.List;

public class TGFacebookTransparentActivity extends Activity {

	private Activity _act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);
		_act = this;
		//facebook 登录
		List<String> permissionNeeds = Arrays.asList("public_profile", "email", "user_birthday");
		TGFacebook.getInstance().registerFBLoginCallback(new TGFacebook.TGFacebookLoginInterface() {
			@Override
			public void callback(AccessToken token) {
				// The received token is not passed to this call; only a listener is.
				TGFacebook.getInstance().autoFacebookLogin(new Command.OnCommandResultListener() {
					
					@Override
					public void onCommandResult(CommandResult commandResult) {
						switch (commandResult.getResultType()) {
						case Success:
							TGFacebook.getInstance().facebookLogin(fbLoginResultListener);
							break;
						case Failed:
							// Each failure path calls finish before it posts 113 to the SDK
							// handler.
							finish();
							TGSDK.getInstance().mHandler.sendEmptyMessage(113);
							break;
						default:
							break;
						}
					}
				});
				
			}

			@Override
			public void cancel() {
				finish();
				TGSDK.getInstance().mHandler.sendEmptyMessage(113);
			}

			@Override
			public void onError() {
				finish();
				TGSDK.getInstance().mHandler.sendEmptyMessage(113);
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(_act, permissionNeeds);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TGFacebook.getInstance().getFBCallbackManager().onActivityResult(requestCode, resultCode, data);
	}
	
	Command.OnCommandResultListener fbLoginResultListener = new Command.OnCommandResultListener() {
		
		@Override
		public void onCommandResult(
				CommandResult commandResult) {
			switch (commandResult.getResultType()) {
			case Success:
				finish();
				TGSDK.getInstance().mHandler.sendEmptyMessage(112);
				break;
			case Failed:
				finish();
				TGSDK.getInstance().mHandler.sendEmptyMessage(113);
				break;
			default:
				break;
			}
			TGSDK.getInstance().mHandler.sendEmptyMessage(7);
		}
	};
	
}
