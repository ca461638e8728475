// Stand-in for the Facebook SDK class AccessToken (Facebook sign-in and share cannot be reached here).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
	private static volatile AccessToken current;

	private final String userId;
	private final String applicationId;
	private final Set<String> permissions;

	AccessToken(String userId, String applicationId, Collection<String> permissions) {
		this.userId = userId;
		this.applicationId = applicationId;
		Set<String> granted = new LinkedHashSet<String>();
		if (permissions != null) {
			granted.addAll(permissions);
		}
		this.permissions = Collections.unmodifiableSet(granted);
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/**
	 * Only keeps the token in memory, unlike the Facebook SDK, which also caches it and announces
	 * the change.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getApplicationId() {
		return applicationId;
	}

	/** The permissions granted at login. */
	public Set<String> getPermissions() {
		return permissions;
	}
}
