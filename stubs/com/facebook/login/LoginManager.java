// Stand-in for the Facebook SDK class LoginManager (Facebook sign-in and share cannot be reached here).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();

	private volatile FacebookCallback<LoginResult> callback;

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		return instance;
	}

	/** Replaces the previously registered callback; the callback manager is not needed by the stand-in. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/**
	 * Completes later on the main thread through the callback registered at that time: onSuccess
	 * with a token for the signed-in stand-in user, onCancel when no user is signed in.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final List<String> granted = permissions == null
				? new ArrayList<String>() : new ArrayList<String>(permissions);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AccessToken token = FacebookStandIn.logIn(granted);
				FacebookCallback<LoginResult> cb = callback;
				if (cb == null) {
					return;
				}
				if (token != null) {
					cb.onSuccess(new LoginResult(token));
				} else {
					cb.onCancel();
				}
			}
		});
	}

	/** Clears the current access token and profile. */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.fetchProfileForCurrentAccessToken();
	}
}
