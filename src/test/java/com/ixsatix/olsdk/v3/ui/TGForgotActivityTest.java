/*
 * Tests the forgot-password screen. forgotScreen() registers one user with an email through the
 * account command and one without an email on the host, then opens the screen from the login
 * screen's forgot password link. send() fills the username and email and taps the send button. One
 * test follows a success through the confirm dialog to a finished login; the other checks the
 * message for each validation and server error.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TGForgotActivityTest extends SdkTestHost {

	private TGForgotActivity forgotScreen() {
		// Arguments are username, password, password repeated and email, so "with_mail" has an
		// email bound.
		CommandCenter.getInstance().executeCommandSync(new Command("ITGAccountModule", "registerToTGame",
				"with_mail", "secret1", "secret1", "me@example.com"));
		// This account has no email, which gives the USER_NOT_BIND_EMAIL case.
		registerOnHost("no_mail", "secret1");
		loginScreen().findViewById(R.id.forgot_password).performClick();
		idle();
		return startedScreen(TGForgotActivity.class);
	}

	private static void send(TGForgotActivity screen, String username, String email) {
		((EditText) screen.findViewById(R.id.username_et)).setText(username);
		((EditText) screen.findViewById(R.id.email_et)).setText(email);
		screen.findViewById(R.id.forgot_text).performClick();
	}

	@Test
	public void theRightEmailSendsThePasswordAndHandsOnToTheLoginScreen() throws Exception {
		TGForgotActivity screen = forgotScreen();
		send(screen, "with_mail", "me@example.com");
		assertEquals(game.getString(TGErrorUtil.GET_PASS_SUCC), dialogMessage());
		// Confirming the success dialog hands on to a new login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
		idle();
		TGLoginActivity login = startedScreen(TGLoginActivity.class);
		logIn(login, "with_mail", "secret1");
		waitForLogin();
		assertTrue(screen.isFinishing() && login.isFinishing());
		// The forgot screen sits between two login screens, and each opens and closes in order.
		assertEquals(Arrays.asList("open TG_VIEW_LOGIN", "close TG_VIEW_LOGIN", "open TG_VIEW_FORGOT", "close TG_VIEW_FORGOT",
				"open TG_VIEW_LOGIN", "close TG_VIEW_LOGIN"), views);
	}

	@Test
	public void validationAndServerErrorsShowTheirMessages() throws Exception {
		TGForgotActivity screen = forgotScreen();
		// Cases: a three-letter name, an empty email, an email without "@", another user's email,
		// an unknown user, and a user without an email.
		String[][] cases = {{"abc", "me@example.com", "" + TGErrorUtil.USER_NAME_LENGTH_MISMATCH},
				{"with_mail", "", "" + TGErrorUtil.USER_MISS_EMAIL},
				{"with_mail", "me.example.com", "" + TGErrorUtil.EMAIL_FORMAT_MISMATCH},
				{"with_mail", "other@example.com", "" + TGErrorUtil.EMAIL_MISMATCH},
				{"nobody_here", "me@example.com", "" + TGErrorUtil.USER_DONT_EXIST},
				{"no_mail", "me@example.com", "" + TGErrorUtil.USER_NOT_BIND_EMAIL}};
		for (String[] c : cases) {
			send(screen, c[0], c[1]);
			assertEquals(c[0] + "/" + c[1], game.getString(Integer.parseInt(c[2])), dialogMessage());
			// Dismissed so that the next case reads its own dialog and not this one.
			ShadowDialog.getLatestDialog().dismiss();
		}
	}
}
