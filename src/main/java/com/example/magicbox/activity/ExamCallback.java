package com.example.magicbox.activity;

import com.example.magicbox.parser.ExamPageParser;
import com.example.magicbox.util.ResponseListener;

/**
 * Adds the exams of one date to the list; a null reply (error or timeout) shows nothing.
 */
final class ExamCallback implements ResponseListener {
	final ExamActivity activity;

	ExamCallback(ExamActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object object) {
		if (object == null) {
			return;
		}
		// A non-null reply is taken to be the response text and is passed to the parser unchanged.
		activity.showExams(ExamPageParser.parseExamPage((String) object));
	}
}
