/*
 * With the notice board served and the user terms flagged, login opens TGDashboardActivity on
 * notice.html. An openURL link starts a view intent with the decoded address, and the close link
 * hands on to the login screen; the views list checks that order.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TGDashboardActivityTest extends SdkTestHost {

	@Test
	public void theNoticeBoardLoadsItsPageOpensLinksAndClosesToTheLoginScreen() throws Exception {
		noticeWithAdsAndBoard();
		newProcess();
		settle();
		// Flagging the user terms keeps the terms screen from opening before the board.
		TGSharedPreferencesUtil.flagUserTerms();
		TGSharedPreferencesUtil.flagAds();
		TGSDK.getInstance().login(accountResult);
		idle();
		TGDashboardActivity board = startedScreen(TGDashboardActivity.class);
		WebView page = board.findViewById(R.id.webViewCon);
		// The board loads the dashboard URL from the notice, the host URL plus "/notice.html".
		assertEquals(host.url() + "/notice.html", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://twgmp/?action=openURL&urlStr=http%3A%2F%2Fexample.com%2Fnews");
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// urlStr is decoded before it is used, so the intent data is the plain address.
		assertEquals("http://example.com/news", opened.getDataString());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://twgmp/?close");
		idle();
		startedScreen(TGLoginActivity.class);
		assertEquals(Arrays.asList("open TG_VIEW_DASHBOARD", "close TG_VIEW_DASHBOARD", "open TG_VIEW_LOGIN"), views);
	}
}
