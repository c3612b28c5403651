package com.example.magicbox.activity;

import com.example.magicbox.parser.ExamParser;
import com.example.magicbox.util.ResponseListener;

/**
 * Keeps the exam's JSON text in favoriteItem (the favourites list stores it for ExamListParser)
 * and shows its detail; a null reply (error or timeout) shows nothing.
 */
final class ExamDetailCallback implements ResponseListener {
	final ExamDetailActivity activity;

	ExamDetailCallback(ExamDetailActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object object) {
		if (object == null) {
			return;
		}
		String reply = (String) object;
		// Set before the detail is shown, so favouriting stores this reply. A failed request
		// leaves the previous value untouched.
		activity.favoriteItem = reply;
		activity.showDetail(ExamParser.parseExam(reply));
	}
}
