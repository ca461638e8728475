package com.ixsatix.olsdk.v3.api.result;

/** Implemented by the game: the outcome of a Facebook app invite. */
public interface ITGAppInviteResult {

	void appInviteSucc();

	void appInviteFail();
}
