/*
 * Tests the terms screen that login opens while the terms have not been accepted. openedPage taps
 * a link, reads the URL that the detail page's WebView loaded, then closes that page. The terms
 * URL is built from the host URL and a language code, and the privacy URL comes from manifest
 * meta-data. Entering the game records consent and then leads through the ads and the notice board
 * to the login screen.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TGTermsActivityTest extends SdkTestHost {

	private TGTermsActivity termsScreen() {
		// No terms flag is set, so login starts the terms screen.
		TGSDK.getInstance().login(accountResult);
		idle();
		return startedScreen(TGTermsActivity.class);
	}

	private static String openedPage(TGTermsActivity terms, int link) {
		terms.findViewById(link).performClick();
		idle();
		TGTermsDetailActivity page = startedScreen(TGTermsDetailActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webViewCon)).getLastLoadedUrl();
		page.findViewById(R.id.closeImgBtn).performClick();
		idle();
		return url;
	}

	@Test
	public void theLinksOpenTheTermsAndPrivacyPagesAndClosingReturnsToTheTerms() throws Exception {
		metaData("com.tgamesdk.PrivacyPolicyUrl", "http://example.com/privacy");
		TGTermsActivity terms = termsScreen();
		// If the language code were "en", the expected URL would be host.url() +
		// "/views/html/terms/userTerms_en.html".
		assertEquals(host.url() + "/views/html/terms/userTerms_" + TGHelper.getSysLanConDefEn4Terms() + ".html",
				openedPage(terms, R.id.termsServiceTV));
		// After the detail page closes, the terms screen is fetched again for the next link.
		terms = startedScreen(TGTermsActivity.class);
		assertEquals("http://example.com/privacy", openedPage(terms, R.id.privacyPolicyTV));
		startedScreen(TGTermsActivity.class);
	}

	@Test
	public void enterGameRecordsTheConsentThenShowsTheAdsTheNoticeBoardAndTheLoginScreen() throws Exception {
		noticeWithAdsAndBoard();
		newProcess();
		waitForAds();
		// The steps run in order: the ads are attached, closed through root_layout, then the
		// dashboard is closed, and the login screen starts.
		termsScreen().findViewById(R.id.termsEnterGameTV).performClick();
		idle();
		assertFalse(TGSharedPreferencesUtil.isShowUserTerms());
		assertTrue(TGImageAdsView.getInstance().isAttachedToWindow());
		TGImageAdsView.getInstance().findViewById(R.id.root_layout).performClick();
		idle();
		assertFalse(TGImageAdsView.getInstance().isAttachedToWindow());
		startedScreen(TGDashboardActivity.class).findViewById(R.id.closeImgBtn).performClick();
		idle();
		startedScreen(TGLoginActivity.class);
		// Once both have been shown, the ads flag and the dashboard flag are both false.
		assertFalse(TGSharedPreferencesUtil.isShowAds() || TGSharedPreferencesUtil.isShowDashboard());
	}
}
