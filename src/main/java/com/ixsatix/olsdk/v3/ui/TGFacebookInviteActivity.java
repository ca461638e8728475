/*
 * Hosts a Facebook game request and reports the invited recipients to the server through the
 * facebookInvite command. View open is reported on create. The overridden finish is reached on
 * success, cancel and error alike; it clears TGCache's invite flag and reports view close, so
 * every outcome ends with a close.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.TGSDK.TGViewType;
import com.ixsatix.olsdk.v3.facebook.TGFacebook;
import com.ixsatix.olsdk.v3.util.TGCache;

/**
 * Translucent activity that only hosts a Facebook game request with the title and message that
 * TGFacebook.invite puts. The invited friends' ids go to the server; it closes on every outcome.
 */
public class TGFacebookInviteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGViewType.TG_VIEW_INVITE);
		}
		GameRequestContent content = new GameRequestContent.Builder()
				.setTitle(getIntent().getStringExtra("title"))
				.setMessage(getIntent().getStringExtra("message"))
				.build();
		GameRequestDialog requestDialog = new GameRequestDialog(this);
		requestDialog.registerCallback(TGFacebook.getInstance().getFBCallbackManager(),
				new FacebookCallback<GameRequestDialog.Result>() {
					@Override
					public void onSuccess(GameRequestDialog.Result result) {
						// Recipient ids are joined with commas, so ["11","22"] becomes "11,22",
						// the single inviteIds string facebookInvite takes.
						Command cmd = new Command("ITGSocialModule", "facebookInvite",
								TextUtils.join(",", result.getRequestRecipients()));
						// The command runs asynchronously with no result listener, so the activity
						// finishes without waiting for the server.
						CommandCenter.getInstance().sendCommandAsync(cmd);
						finish();
					}

					@Override
					public void onCancel() {
						finish();
					}

					@Override
					public void onError(FacebookException error) {
						finish();
					}
				});
		requestDialog.show(content);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The game request result reaches the registered callback only through this forwarding to
		// the shared callback manager.
		TGFacebook.getInstance().getFBCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// The invite flag is cleared here because every callback path ends in finish.
		TGCache.getInstance().setAPIDoInvite(false);
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGViewType.TG_VIEW_INVITE);
		}
		super.finish();
	}
}
