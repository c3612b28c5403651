package com.example.magicbox.activity;

import com.example.magicbox.parser.ItemParser;
import com.example.magicbox.util.ResponseListener;

/**
 * Keeps the academy's JSON text (what the favourites list stores) and shows its detail; a null
 * reply (error or timeout) shows nothing.
 */
final class AcademyDetailCallback implements ResponseListener {
	final AcademyDetailActivity activity;

	AcademyDetailCallback(AcademyDetailActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object object) {
		if (object == null) {
			return;
		}
		String reply = (String) object;
		// Saved before parsing, so favouriting stores this exact reply text. A null reply leaves
		// the earlier value in place.
		activity.favoriteItem = reply;
		activity.showDetail(ItemParser.parseItem(reply));
	}
}
