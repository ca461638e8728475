/*
 * Runs one scripted SDK session in which each step is started from the callback of the step
 * before. onCreate names the host and logs in, and loginSuccess reports game info and starts a
 * payment. Closing the payment screen starts a Facebook share, and either share outcome logs out.
 * The activity itself is passed as every result listener, and its lifecycle calls and activity
 * results are forwarded to the TGSDK singleton.
 */
package com.ixsatix.olsdk.v3.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.TGSDK.TGViewType;
import com.ixsatix.olsdk.v3.api.result.ITGAccountResult;
import com.ixsatix.olsdk.v3.api.result.ITGPaymentResult;
import com.ixsatix.olsdk.v3.api.result.ITGShareResult;
import com.ixsatix.olsdk.v3.api.result.ITGViewResult;

/**
 * An example game: it hosts the SDK (host URL in the "host" extra), logs in, reports its game
 * info, buys an item, shares on Facebook and logs out, printing what the SDK answers.
 */
public class ExampleGameActivity extends Activity implements ITGAccountResult, ITGViewResult,
		ITGPaymentResult, ITGShareResult {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is set before init; when the "host" extra is absent, getStringExtra gives null
		// and that is what setName receives.
		TGSDK.getInstance().setName(getIntent().getStringExtra("host"));
		// The activity is passed twice, once as the Activity and once as the account listener that
		// gets loginSuccess and logout.
		TGSDK.getInstance().init(this, "1001", this);
		TGSDK.getInstance().login(this);
	}

	public void loginSuccess(String userId, String token) {
		System.out.println("game: loginSuccess user " + userId + " (" + TGSDK.getInstance().getTGUserName() + ")");
		TGSDK.getInstance().initGameInfo("role-1", "Hero", "s1", "Server 1", "Example Game");
		// Because this activity is the payment listener, the outcome for "gems_100" comes back
		// later as paymentSucc or paymentFail.
		TGSDK.getInstance().payment("gems_100", 1, 0.99f, "100 gems", "order-1", "", this);
	}

	public void logout() {
		System.out.println("game: logout");
	}

	public void onViewOpen(TGViewType viewType) {
		System.out.println("game: onViewOpen " + viewType);
	}

	public void onViewClose(TGViewType viewType) {
		System.out.println("game: onViewClose " + viewType);
		// Only the payment screen's close leads on to the share; any other view closing just
		// prints.
		if (viewType == TGViewType.TG_VIEW_PAYMENT) {
			TGSDK.getInstance().shareToFB(this, "examplegame", "beat", "level", "", "Level 1", "Cleared",
					"I cleared level 1", "http://example.com/game");
		}
	}

	public void paymentSucc(String productId) {
		System.out.println("game: paymentSucc " + productId);
	}

	public void paymentFail(String productId) {
		System.out.println("game: paymentFail " + productId);
	}

	public void shareSucc() {
		System.out.println("game: shareSucc");
		// Success and failure both log out, so the session ends whether or not the share went
		// through.
		TGSDK.getInstance().logout();
	}

	public void shareFail() {
		System.out.println("game: shareFail");
		TGSDK.getInstance().logout();
	}

	@Override
	protected void onStart() {
		super.onStart();
		TGSDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TGSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		// The SDK is paused and destroyed before the super calls, the reverse of onStart and
		// onResume, where it follows them.
		TGSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		TGSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A Google Play purchase started by the SDK for result reports back only through this
		// forwarding; without it that payment would never finish.
		TGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
