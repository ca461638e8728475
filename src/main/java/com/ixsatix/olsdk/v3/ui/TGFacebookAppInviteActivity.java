/*
 * Shows a Facebook app invite dialog as soon as the activity is created and reports its outcome to
 * the game's listener as appInviteSucc or appInviteFail, finishing either way. The dialog's
 * callback is registered on TGFacebook's shared callback manager. That manager learns the result
 * only because onActivityResult forwards it.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.facebook.TGFacebook;

/**
 * Translucent activity that only hosts a Facebook app invite for the appLinkUrl and previewImgUrl
 * that TGFacebook.appInvite puts, reports the outcome to the app invite listener and closes.
 */
public class TGFacebookAppInviteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);
		AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl(getIntent().getStringExtra("appLinkUrl"))
				.setPreviewImageUrl(getIntent().getStringExtra("previewImgUrl"))
				.build();
		AppInviteDialog inviteDialog = new AppInviteDialog(this);
		inviteDialog.registerCallback(TGFacebook.getInstance().getFBCallbackManager(),
				new FacebookCallback<AppInviteDialog.Result>() {
					@Override
					public void onSuccess(AppInviteDialog.Result result) {
						// The listener is optional; with none set the outcome is dropped, but the
						// activity still finishes.
						if (TGSDK.getInstance().getTGAppInviteResult() != null) {
							TGSDK.getInstance().getTGAppInviteResult().appInviteSucc();
						}
						finish();
					}

					@Override
					public void onCancel() {
						appInviteFail();
					}

					@Override
					public void onError(FacebookException error) {
						appInviteFail();
					}
				});
		inviteDialog.show(content);
	}

	/**
	 * Shared by cancel and error, so both report failure and close the activity.
	 */
	private void appInviteFail() {
		if (TGSDK.getInstance().getTGAppInviteResult() != null) {
			TGSDK.getInstance().getTGAppInviteResult().appInviteFail();
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TGFacebook.getInstance().getFBCallbackManager().onActivityResult(requestCode, resultCode, data);
	}
}
