// Stand-in for the Facebook SDK class CallbackManager (Facebook sign-in and share cannot be reached here).
package com.facebook;

import android.content.Intent;

public final class CallbackManager {

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	private CallbackManager() {
	}

	/** The stand-in completes login and share without activity results, so there is nothing to handle. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
