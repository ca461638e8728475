/*
 * Shows a Facebook Open Graph share dialog built from intent extras, reports the outcome to the
 * SDK's share listener, and then closes itself. onCreate reports the share view as open, builds
 * the result callback, and turns the extras into an object, then an action, then the content. It
 * registers the callback on the shared callback manager from TGFacebook before it shows the
 * dialog. onActivityResult passes the dialog's result to that manager, which is what makes the
 * callback run. finish is the one exit: it clears the share flag in TGCache and reports the view
 * as closed.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.facebook.TGFacebook;
import com.ixsatix.olsdk.v3.util.TGCache;

public class TGFacebookShareActivity extends Activity {

	private Activity _act;
	
	/**
	 * Handles the share outcome. Cancel and error both count as a failed share, and all three
	 * paths end in finish.
	 */
	private FacebookCallback<Sharer.Result> shareCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);
		_act = this;
		if(TGSDK.getInstance().getTGViewResult()!=null){
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_SHARE);
		}
		shareCallback = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onCancel() {
				if(TGSDK.getInstance().getTGShareResult()!=null){
					TGSDK.getInstance().getTGShareResult().shareFail();
				}
				_act.finish();
			}

			@Override
			public void onError(FacebookException error) {
				if(TGSDK.getInstance().getTGShareResult()!=null){
					TGSDK.getInstance().getTGShareResult().shareFail();
				}
				_act.finish();
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				if(TGSDK.getInstance().getTGShareResult()!=null){
					TGSDK.getInstance().getTGShareResult().shareSucc();
				}
				// Runs only after a successful share. It sends a facebookShare command to
				// ITGSocialModule asynchronously with no listener, so its result is not awaited
				// before the activity finishes.
				Command cmd = new Command("ITGSocialModule", "facebookShare");
				CommandCenter.getInstance().sendCommandAsync(cmd);
				_act.finish();
			}
		};
		Intent intent = getIntent();
		String nameSpace = intent.getStringExtra("nameSpace");
		String actionType = intent.getStringExtra("actionType");
		String objectType = intent.getStringExtra("objectType");
		String picture = intent.getStringExtra("picture");
		String title = intent.getStringExtra("title");
		String caption = intent.getStringExtra("caption");
		String description = intent.getStringExtra("description");
		String link = intent.getStringExtra("link");
		
		// The type joins two extras with a colon, e.g. nameSpace "mygame" and objectType "badge"
		// give "mygame:badge". A missing extra is null, and string concatenation turns it into the
		// text "null".
		ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
				.putString("og:type", nameSpace + ":" + objectType)
				.putString("og:title", title)
				.putString("og:caption", caption)
				.putString("og:description", description)
				.putString("og:link", link)
				.putString("og:image", picture)
				.build();

		ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
				.setActionType(nameSpace + ":" + actionType)
				.putObject(objectType, object).build();
		ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
				.setPreviewPropertyName(objectType).setAction(action).build();
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(TGFacebook.getInstance().getFBCallbackManager(), shareCallback);
		shareDialog.show(content);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the callback manager never sees the dialog's result, so
		// shareCallback would not fire and the activity would stay open.
		TGFacebook.getInstance().getFBCallbackManager().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void finish() {
		// Runs on every exit path, so the share flag is reset whether the share succeeded, failed
		// or was cancelled.
		TGCache.getInstance().setAPIDoShare(false);
		if(TGSDK.getInstance().getTGViewResult()!=null){
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_SHARE);
		}
		super.finish();
	}
	
	public static void main(String[] args) {
	}
	
}
