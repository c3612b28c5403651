/*
 * Builds one AcademyDetailBean from a JSON object string by copying string fields by key, with
 * missing or null keys becoming empty. It then collects up to ten numbered title/object pairs. If
 * the text is not a JSON object, the bean is returned unfilled.
 */
package com.example.magicbox.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.magicbox.bean.AcademyDetailBean;
import com.example.magicbox.util.JsonWrapper;

public final class ItemParser {
	public static AcademyDetailBean parseItem(String itemJson) {
		JSONObject itemObject;
		AcademyDetailBean result = new AcademyDetailBean();
		try {
			itemObject = new JSONObject(itemJson);
			JsonWrapper itemObjectWrapper = new JsonWrapper(itemObject);
			result.id = itemObjectWrapper.getStringOrEmpty("id");
			result.name = itemObjectWrapper.getStringOrEmpty("name");
			result.pinyin = itemObjectWrapper.getStringOrEmpty("pinyin");
			result.type = itemObjectWrapper.getStringOrEmpty("type");
			result.provinceId = itemObjectWrapper.getStringOrEmpty("province_id");
			// The "city" key fills location, and "minipic" fills image.
			result.location = itemObjectWrapper.getStringOrEmpty("city");
			result.image = itemObjectWrapper.getStringOrEmpty("minipic");
			result.picture1 = itemObjectWrapper.getStringOrEmpty("picture1");
			result.picture2 = itemObjectWrapper.getStringOrEmpty("picture2");
			result.picture3 = itemObjectWrapper.getStringOrEmpty("picture3");
			
			// Scans title1 to title10 and skips any pair whose title is empty, so titleList and
			// objects always grow together. For example, only title2="B" present gives titleList
			// [B] and objects [object2 or ""].
			for (int i = 1; i < 11; i++) {
				String titleI = "title"+i;
				String objectI = "object"+i;
				if (!itemObjectWrapper.getStringOrEmpty(titleI).equals("")) {
					result.titleList.add(itemObjectWrapper.getStringOrEmpty(titleI));
					result.objects.add(itemObjectWrapper.getStringOrEmpty(objectI));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
