// Stand-in for the Facebook SDK class Profile (Facebook sign-in and share cannot be reached here).
package com.facebook;

public final class Profile {
	private static volatile Profile current;

	private final String name;

	private Profile(String name) {
		this.name = name;
	}

	/** Sets the current profile from the signed-in user when the current token is that user's, else clears it. */
	public static void fetchProfileForCurrentAccessToken() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		FacebookStandIn.User user = FacebookStandIn.signedInUser();
		if (token != null && user != null && user.id.equals(token.getUserId())) {
			current = new Profile(user.name);
		} else {
			current = null;
		}
	}

	public static Profile getCurrentProfile() {
		return current;
	}

	public String getName() {
		return name;
	}
}
