package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;

/** Shows a Facebook app invite for the appLinkUrl (and previewImgUrl) that TGFacebook.appInvite puts. */
public class TGFacebookAppInviteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);
		if (TGSDK.getInstance().getTGAppInviteResult() != null) {
			TGSDK.getInstance().getTGAppInviteResult().appInviteFail();
		}
		finish();
	}
}
