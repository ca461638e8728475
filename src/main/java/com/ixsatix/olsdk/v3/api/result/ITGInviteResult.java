package com.ixsatix.olsdk.v3.api.result;

/** Implemented by the game: a gift the player collected in the user centre. */
public interface ITGInviteResult {

	void getGift(String giftId);
}
