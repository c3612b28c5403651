package com.example.magicbox.activity;

import com.example.magicbox.parser.PagedItemParser;
import com.example.magicbox.util.ResponseListener;

/**
 * Shows a loaded page of the province's academies; a null reply (error or timeout) shows nothing.
 */
final class AcademyProvinceCallback implements ResponseListener {
	final AcademyProvinceActivity activity;

	AcademyProvinceCallback(AcademyProvinceActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object object) {
		if (object == null) {
			return;
		}
		// The cast assumes that any non-null reply from the requester is the response text as a
		// String.
		activity.showPage(PagedItemParser.parsePagedItems((String) object));
	}
}
