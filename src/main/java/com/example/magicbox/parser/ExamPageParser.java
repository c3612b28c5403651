/*
 * Parses an exam page JSON object into an ExamBean whose items list holds one ExamBean for each
 * element of the "list" array. Each string field is copied by key and becomes empty when the key
 * is missing or null.
 */
package com.example.magicbox.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.magicbox.bean.ExamBean;
import com.example.magicbox.util.JsonWrapper;

public final class ExamPageParser {

	public static ExamBean parseExamPage(String response) {
		JSONObject examPageJson;
		ExamBean result = new ExamBean();
		try {
			examPageJson = new JSONObject(response);
			JsonWrapper wrapper = new JsonWrapper(examPageJson);

			// A missing or null "list" leaves items empty and is not treated as an error.
			JsonWrapper listArrayWrapper = wrapper.getArrayOrNull("list");
			if (listArrayWrapper != null) {
				int len = listArrayWrapper.length();
				for (int i = 0; i < len; i++) {
					// Each entry gets its own ExamBean; the outer ExamBean only serves as the
					// container.
					ExamBean singleItem = new ExamBean();
					/* 解析一个请求条目 */
					JsonWrapper itemWrapper = listArrayWrapper.getObjectAt(i);
					singleItem.id = itemWrapper.getStringOrEmpty("id");

					singleItem.examId = itemWrapper.getStringOrEmpty("exam_id");
					singleItem.subject = itemWrapper.getStringOrEmpty("subject");
					singleItem.provinceId = itemWrapper
							.getStringOrEmpty("province_id");
					singleItem.registrationTime = itemWrapper
							.getStringOrEmpty("registration_time");
					singleItem.registrationDeadlineTime = itemWrapper
							.getStringOrEmpty("registration_deadline_time");
					singleItem.examTime = itemWrapper
							.getStringOrEmpty("exam_time");
					singleItem.school = itemWrapper
							.getStringOrEmpty("school");
					// The JSON key "minipic" fills the imageUrl field.
					singleItem.imageUrl = itemWrapper
							.getStringOrEmpty("minipic");
					
					result.items.add(singleItem);
				}
			}
		} catch (JSONException e) {
			// A failure partway through the list keeps the entries already added to result.items.
			e.printStackTrace();
		}
		return result;
	}

}
