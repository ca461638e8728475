/*
 * Tests the register screen reached from the login screen's register tab. A successful
 * registration stores the MD5 of the password on the host and shows a dialog whose OK fills in a
 * new login screen. Each validation or server error shows its own dialog and creates no account.
 * The views list checks that open and close callbacks come in order for login, register and login
 * again.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.SdkTestHost;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGSecurityUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TGRegisterActivityTest extends SdkTestHost {

	/**
	 * Opens the screen through the login screen's register tab, and idle() lets the activity start
	 * before it is fetched.
	 */
	private TGRegisterActivity registerScreen() {
		loginScreen().findViewById(R.id.tab_register).performClick();
		idle();
		return startedScreen(TGRegisterActivity.class);
	}

	/**
	 * All four fields are set, empty strings included, before register_text is clicked.
	 */
	private static void register(TGRegisterActivity screen, String username, String password, String confirm, String email) {
		((EditText) screen.findViewById(R.id.username_et)).setText(username);
		((EditText) screen.findViewById(R.id.password_et)).setText(password);
		((EditText) screen.findViewById(R.id.comfirmpassword_et)).setText(confirm);
		((EditText) screen.findViewById(R.id.email_et)).setText(email);
		screen.findViewById(R.id.register_text).performClick();
	}

	@Test
	public void registeringHandsOnToTheLoginScreenFilledIn() throws Exception {
		TGRegisterActivity screen = registerScreen();
		register(screen, "new_player", "secret1", "secret1", "new@example.com");
		// The success message is formatted with the new username.
		assertEquals(game.getString(TGErrorUtil.USER_REGISTER_SUCCESS, "new_player"), dialogMessage());
		assertEquals(TGSecurityUtil.md5Encode("secret1"), host.account("new_player").password);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmOk).performClick();
		idle();
		TGLoginActivity login = startedScreen(TGLoginActivity.class);
		assertEquals("new_player", ((TextView) login.findViewById(R.id.usernameET)).getText().toString());
		assertEquals("secret1", ((TextView) login.findViewById(R.id.passwordET)).getText().toString());
		login.findViewById(R.id.login).performClick();
		waitForLogin();
		// After login, both the register screen and the login screen are finishing.
		assertTrue(screen.isFinishing() && login.isFinishing());
		// Each screen's close comes before the next screen opens.
		assertEquals(Arrays.asList("open TG_VIEW_LOGIN", "close TG_VIEW_LOGIN", "open TG_VIEW_REGISTER", "close TG_VIEW_REGISTER",
				"open TG_VIEW_LOGIN", "close TG_VIEW_LOGIN"), views);
	}

	@Test
	public void validationAndServerErrorsStopTheRegistration() throws Exception {
		registerOnHost("taken_name", "secret1");
		TGRegisterActivity screen = registerScreen();
		// Rows are name, password, confirm, email and message id. The cases are a 4-character
		// password, an empty confirm, a malformed email, confirm "secret2" against "secret1", and
		// a name already registered on the host. An empty email passes.
		String[][] cases = {{"", "secret1", "secret1", "", "" + TGErrorUtil.USER_NAME_EMPTY},
				{"new_player", "abcd", "abcd", "", "" + TGErrorUtil.USER_PASS_LENGTH_MISMATCH},
				{"new_player", "secret1", "", "", "" + TGErrorUtil.USER_CONFIRM_EMPTY},
				{"new_player", "secret1", "secret1", "not-an-email", "" + TGErrorUtil.EMAIL_FORMAT_MISMATCH},
				{"new_player", "secret1", "secret2", "", "" + TGErrorUtil.PASS_CONFIRM_MISMATCH},
				{"taken_name", "secret1", "secret1", "", "" + TGErrorUtil.USER_ALREADY_EXISTS}};
		for (String[] c : cases) {
			register(screen, c[0], c[1], c[2], c[3]);
			// The failure label is name/confirm.
			assertEquals(c[0] + "/" + c[2], game.getString(Integer.parseInt(c[4])), dialogMessage());
			ShadowDialog.getLatestDialog().dismiss();
		}
		// None of the failed rows created the account.
		assertNull(host.account("new_player"));
		register(screen, "new_player", "secret1", "secret1", "");
		// An empty email gives the success message for a registration without email.
		assertEquals(game.getString(TGErrorUtil.USER_REGISTER_SUCCESS_WITHOUT_EMAIL, "new_player"), dialogMessage());
	}
}
