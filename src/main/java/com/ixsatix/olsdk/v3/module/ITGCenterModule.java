/*
 * Opens the user centre, invite, gift and feedback pages, each answered as a String or a
 * TalentException.
 */
package com.ixsatix.olsdk.v3.module;

import com.talentframework.talentexception.TalentException;

public interface ITGCenterModule {

	String openCenter() throws TalentException;

	String openShowInvite() throws TalentException;

	String openShowGift() throws TalentException;

	String openFeedback() throws TalentException;
}
