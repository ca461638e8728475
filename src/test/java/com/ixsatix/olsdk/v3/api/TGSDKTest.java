package com.ixsatix.olsdk.v3.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.ui.TGTermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TGSDKTest {

	@Test
	public void firstLoginOpensTheUserTerms() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TGSDK.getInstance().init(game, "1001");
		TGSDK.getInstance().login(null);
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(TGTermsActivity.class.getName(), next.getComponent().getClassName());
		TGTermsActivity terms = Robolectric.buildActivity(TGTermsActivity.class, next).setup().get();
		assertTrue(terms.findViewById(R.id.termsEnterGameTV).isShown());
	}
}
