package com.ixsatix.olsdk.v3.api.result;

/** Implemented by the game: told of each login and logout. */
public interface ITGAccountResult {

	void loginSuccess(String userId, String token);

	void logout();
}
