package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.TGSDK.TGViewType;
import com.ixsatix.olsdk.v3.util.TGCache;

/** Sends a Facebook game request with the invite title and message that TGFacebook.invite puts. */
public class TGFacebookInviteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGViewType.TG_VIEW_INVITE);
		}
		finish();
	}

	@Override
	public void finish() {
		TGCache.getInstance().setAPIDoInvite(false);
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGViewType.TG_VIEW_INVITE);
		}
		super.finish();
	}
}
