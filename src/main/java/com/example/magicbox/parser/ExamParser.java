/*
 * Builds one ExamDetailBean from a JSON object string by copying its string fields by key, with
 * missing or null keys becoming empty. It then collects up to ten numbered title/object pairs. If
 * the text is not a JSON object, the bean is returned unfilled.
 */
package com.example.magicbox.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.magicbox.bean.ExamDetailBean;
import com.example.magicbox.util.JsonWrapper;

public final class ExamParser {
	public static ExamDetailBean parseExam(String itemJson) {
		JSONObject itemObject;
		ExamDetailBean result = new ExamDetailBean();
		try {
			itemObject = new JSONObject(itemJson);
			JsonWrapper itemObjectWrapper = new JsonWrapper(itemObject);

			result.id = itemObjectWrapper.getStringOrEmpty("id");
			result.examId = itemObjectWrapper.getStringOrEmpty("exam_id");
			result.place = itemObjectWrapper.getStringOrEmpty("place");
			// The "subject" key fills the type field.
			result.type = itemObjectWrapper.getStringOrEmpty("subject");
			result.provinceId = itemObjectWrapper.getStringOrEmpty("province_id");
			result.registrationTime = itemObjectWrapper.getStringOrEmpty("registration_time");
			result.registrationDeadlineTime = itemObjectWrapper
					.getStringOrEmpty("registration_deadline_time");
			result.examTime = itemObjectWrapper.getStringOrEmpty("exam_time");
			result.school = itemObjectWrapper.getStringOrEmpty("school");
			result.schoolId = itemObjectWrapper.getStringOrEmpty("school_id");
			result.imageUrl = itemObjectWrapper.getStringOrEmpty("minipic");
			result.picture1 = itemObjectWrapper.getStringOrEmpty("picture1");
			result.picture2 = itemObjectWrapper.getStringOrEmpty("picture2");
			result.picture3 = itemObjectWrapper.getStringOrEmpty("picture3");

			// Checks title1 through title10 and keeps a pair only when its title is non-empty, so
			// itemTitles and objects stay the same length. For example, title1="A", title2 empty
			// and title3="C" give itemTitles [A, C] and objects [object1, object3]. Here a missing
			// object value is added as "".
			for (int i = 1; i < 11; i++) {
				String titleI = "title" + i;
				String objectI = "object" + i;
				if (!itemObjectWrapper.getStringOrEmpty(titleI).equals("")) {
					result.itemTitles.add(itemObjectWrapper
							.getStringOrEmpty(titleI));
					result.objects.add(itemObjectWrapper
							.getStringOrEmpty(objectI));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
