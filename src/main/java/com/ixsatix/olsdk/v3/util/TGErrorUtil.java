/*
 * Turns failed commands and plain strings into SDK dialogs. The result overloads take their text
 * from getMessage, which reads the command's exception. Every public method ends in show, which
 * builds a TGDialog of the chosen type on the activity's UI thread. The tip variant passes no
 * listener, while the confirm variant passes the caller's.
 */
package com.ixsatix.olsdk.v3.util;

import android.app.Activity;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.ui.TGDialog;
import com.ixsatix.olsdk.v3.ui.TGDialog.OnTGDialogListener;
import com.ixsatix.olsdk.v3.ui.TGDialog.TGDialogType;
import com.talentframework.commandcenter.CommandResult;
import com.talentframework.talentexception.TalentException;

/**
 * The SDK's error and tip messages: each constant is the id of its string resource. The show
 * methods may be called from any thread; the dialog opens on the main thread.
 */
public class TGErrorUtil {

	/**
	 * Each value is a string resource id and is also used as a TalentException code, as
	 * TGNetworkUtil does with NETWORK_ERROR and INVALID_OPERATION, so getMessage can turn the code
	 * straight back into text.
	 */
	public static final int NETWORK_ERROR = R.string.tg_network_error;
	public static final int INVALID_OPERATION = R.string.tg_error_invalid_operation;
	public static final int APP_DONT_EXIST = R.string.tg_error_app_dont_exist;
	public static final int USER_NAME_EMPTY = R.string.tg_error_user_name_empty;
	public static final int USER_NAME_LENGTH_MISMATCH = R.string.tg_error_user_name_length;
	public static final int USER_NAME_MISMATCH = R.string.tg_error_user_name_mismatch;
	public static final int USER_PASS_EMPTY = R.string.tg_error_user_pass_empty;
	public static final int USER_PASS_LENGTH_MISMATCH = R.string.tg_error_user_pass_length;
	public static final int USER_PASS_MISMATCH = R.string.tg_error_user_pass_mismatch;
	public static final int USER_CONFIRM_EMPTY = R.string.tg_error_user_confirm_empty;
	public static final int USER_CONFIRM_LENGTH_MISMATCH = R.string.tg_error_user_confirm_length;
	public static final int USER_CONFIRM_MISMATCH = R.string.tg_error_user_confirm_mismatch;
	public static final int PASS_CONFIRM_MISMATCH = R.string.tg_error_pass_confirm_mismatch;
	public static final int USER_NAME_PASS_MISMATCH = R.string.tg_error_user_name_pass_mismatch;
	public static final int USER_ALREADY_EXISTS = R.string.tg_error_user_already_exists;
	public static final int USER_DONT_EXIST = R.string.tg_error_user_dont_exist;
	public static final int USER_NOT_BIND_EMAIL = R.string.tg_error_user_not_bind_email;
	public static final int EMAIL_MISMATCH = R.string.tg_error_email_mismatch;
	public static final int EMAIL_FORMAT_MISMATCH = R.string.tg_error_email_format;
	public static final int USER_MISS_EMAIL = R.string.tg_error_user_miss_email;
	public static final int USER_GUEST_TIP = R.string.tg_error_user_guest_tip;
	public static final int READY_DELETE_ACCOUNT = R.string.tg_error_ready_delete_account;
	public static final int USER_REGISTER_SUCCESS = R.string.tg_error_register_success;
	public static final int USER_REGISTER_SUCCESS_WITHOUT_EMAIL = R.string.tg_error_register_success_without_email;
	public static final int GET_PASS_SUCC = R.string.tg_error_get_pass_succ;
	public static final int GET_INVITE_SUCCESS = R.string.tg_error_get_invite_success;
	public static final int GET_INVITE_NUM_NOT_ENOUGH = R.string.tg_error_get_invite_num_not_enough;
	public static final int GET_INVITE_ALREADY_LIVE = R.string.tg_error_get_invite_already_live;

	/** Shows why the command failed, as a tip that closes by itself. */
	public static void showErrorTip(Activity act, CommandResult result) {
		// The message is looked up on the calling thread; only the dialog moves to the UI thread.
		showErrorTip(act, getMessage(act, result));
	}

	public static void showErrorTip(Activity act, String message) {
		show(act, message, TGDialogType.ACTION_TIP, null);
	}

	/** Shows why the command failed; the listener runs when the player confirms. */
	public static void showConfirmTip(Activity act, CommandResult result, OnTGDialogListener listener) {
		show(act, getMessage(act, result), TGDialogType.CONFIRM_TIP, listener);
	}

	private static String getMessage(Activity act, CommandResult result) {
		Throwable e = result.getException();
		// A code of 0 is not taken as a string id, and a null exception, any other exception type
		// or a zero code all fall back to INVALID_OPERATION. For example, a TalentException whose
		// code is NETWORK_ERROR shows the tg_network_error text.
		if (e instanceof TalentException && ((TalentException) e).getCode() != 0) {
			return act.getString(((TalentException) e).getCode());
		}
		return act.getString(INVALID_OPERATION);
	}

	private static void show(final Activity act, final String message, final TGDialogType type,
			final OnTGDialogListener listener) {
		// runOnUiThread runs the dialog at once when already on the UI thread and otherwise posts
		// it, so callers on worker threads never touch views themselves.
		act.runOnUiThread(new Runnable() {
			public void run() {
				// Each call opens a new dialog; an earlier one is not closed here.
				new TGDialog(act, message, type, listener).show();
			}
		});
	}
}
