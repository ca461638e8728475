// Stand-in control for the Facebook SDK stand-in (Facebook sign-in and share cannot be reached here).
package com.facebook;

import android.util.Log;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareOpenGraphContent;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Plays Facebook's app and servers. The host (a test or an example game) names the signed-in
 * Facebook user here; login, profile, graph "/me" and share answer for that user.
 */
public final class FacebookStandIn {
	private static final String TAG = "FacebookStandIn";

	/** The signed-in user; its fields are kept as JSON text so callers never share them. */
	static final class User {
		final String id;
		final String name;
		final String fields;

		User(String id, String name, String fields) {
			this.id = id;
			this.name = name;
			this.fields = fields;
		}
	}

	private static volatile User user;
	private static volatile ShareOpenGraphContent lastShared;
	private static volatile List<String> friends = Arrays.asList();
	private static volatile GameRequestContent lastGameRequest;
	private static volatile AppInviteContent lastAppInvite;
	private static final AtomicLong postCounter = new AtomicLong();

	private FacebookStandIn() {
	}

	/** Names the user signed in to Facebook. fields: e.g. email, gender, birthday, location {"name": ...}; may be null. */
	public static void signIn(String userId, String name, JSONObject fields) {
		if (userId == null) {
			throw new IllegalArgumentException("userId is null");
		}
		user = new User(userId, name, fields == null ? "{}" : fields.toString());
		log("signed in " + userId);
	}

	/** The signed-in user's friends, who receive the game requests. */
	public static void setFriends(String... friendIds) {
		friends = Arrays.asList(friendIds);
	}

	/** The last game request sent, or null. */
	public static GameRequestContent getLastGameRequest() {
		return lastGameRequest;
	}

	/** The last app invite sent, or null. */
	public static AppInviteContent getLastAppInvite() {
		return lastAppInvite;
	}

	/** Called by the stand-in GameRequestDialog: the friends the request went to, or null when no user is signed in. */
	public static List<String> sendGameRequest(GameRequestContent content) {
		if (user == null) {
			return null;
		}
		lastGameRequest = content;
		return friends;
	}

	/** Called by the stand-in AppInviteDialog: whether a signed-in user sent the invite. */
	public static boolean sendAppInvite(AppInviteContent content) {
		if (user == null) {
			return false;
		}
		lastAppInvite = content;
		return true;
	}

	/** No user is signed in to Facebook any more: login and share are cancelled, graph requests answer null. */
	public static void signOut() {
		user = null;
		log("signed out");
	}

	/** The content of the last successful share, or null. */
	public static ShareOpenGraphContent getLastSharedContent() {
		return lastShared;
	}

	/** Called by the stand-in LoginManager: a new token for the signed-in user, or null when none is. */
	public static AccessToken logIn(Collection<String> permissions) {
		User u = user;
		if (u == null) {
			log("login cancelled: no user signed in");
			return null;
		}
		log("login as " + u.id);
		return new AccessToken(u.id, FacebookSdk.applicationId, permissions);
	}

	/** Called by the stand-in ShareDialog with valid content: the new post id, or null when no user is signed in. */
	public static String share(ShareOpenGraphContent content) {
		User u = user;
		if (u == null) {
			log("share cancelled: no user signed in");
			return null;
		}
		lastShared = content;
		String postId = u.id + "_" + postCounter.incrementAndGet();
		log("shared post " + postId);
		return postId;
	}

	static User signedInUser() {
		return user;
	}

	private static void log(String message) {
		if (FacebookSdk.debugEnabled) {
			Log.d(TAG, message);
		}
	}
}
