/*
 * Turns a JSON array response into an ExamFavoriteBean, where each element is parsed by
 * ExamParser.parseExam. If the response is not a JSON array, the exception is printed and an empty
 * result is returned.
 */
package com.example.magicbox.parser;

import org.json.JSONArray;
import org.json.JSONException;

import com.example.magicbox.bean.ExamDetailBean;
import com.example.magicbox.bean.ExamFavoriteBean;
import com.example.magicbox.util.JsonWrapper;

public final class ExamListParser {
	public static ExamFavoriteBean parseExams(String response) {
		JSONArray listArray;
		ExamFavoriteBean result = new ExamFavoriteBean();
		try {
			listArray = new JSONArray(response);
			JsonWrapper listArrayWrapper = new JsonWrapper(listArray);
			int len = listArrayWrapper.length();
			for (int i = 0; i < len; i++) {
				String itemJson = listArrayWrapper.getStringAt(i);
				ExamDetailBean item = ExamParser.parseExam(itemJson);
				// The raw text and the parsed bean are appended together, so index i means the
				// same element in rawItems and exams.
				result.rawItems.add(itemJson);
				result.exams.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
}
