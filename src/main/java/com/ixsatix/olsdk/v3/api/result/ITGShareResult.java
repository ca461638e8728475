package com.ixsatix.olsdk.v3.api.result;

/** Implemented by the game: the outcome of a Facebook share. */
public interface ITGShareResult {

	void shareSucc();

	void shareFail();
}
