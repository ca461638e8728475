package com.ixsatix.olsdk.v3.api.result;

import com.ixsatix.olsdk.v3.api.TGSDK.TGViewType;

/** Implemented by the game: told when an SDK screen opens and closes. */
public interface ITGViewResult {

	void onViewOpen(TGViewType viewType);

	void onViewClose(TGViewType viewType);
}
