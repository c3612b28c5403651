/*
 * Parses a paged list response into an AcademyListPage. The top-level object carries the paging
 * values, and each element of "list" becomes one AcademyListPage row in result.items. Missing keys
 * inside either part become empty strings, and malformed JSON is printed and yields the rows
 * parsed so far.
 */
package com.example.magicbox.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.magicbox.bean.AcademyListPage;
import com.example.magicbox.util.JsonWrapper;

public final class PagedItemParser {

	public static AcademyListPage parsePagedItems(String response) {
		JSONObject pagedJsonObj;
		AcademyListPage result = new AcademyListPage();
		try {
			pagedJsonObj = new JSONObject(response);
			JsonWrapper wrapper = new JsonWrapper(pagedJsonObj);
			// getObjectOrNull returns null when "paging" is absent or null; the paging fields then
			// stay null and the list is still read.
			JsonWrapper pagingObjectWrapper = wrapper.getObjectOrNull("paging");
			if (pagingObjectWrapper != null) {
				// The paging numbers are kept as the strings sent in the JSON; no numeric parsing
				// happens here.
				result.amount = pagingObjectWrapper.getStringOrEmpty("amount");
				result.pageSize = pagingObjectWrapper.getStringOrEmpty("pageSize");
				result.page = pagingObjectWrapper.getStringOrEmpty("page");
				result.pageCount = pagingObjectWrapper.getStringOrEmpty("pageCount");
			}

			JsonWrapper listArrayWrapper = wrapper.getArrayOrNull("list");
			if (listArrayWrapper != null) {
				int len = listArrayWrapper.length();
				for (int i = 0; i < len; i++) {
					// The row objects are also AcademyListPage instances, but only id, name, type,
					// city and image are set on them.
					AcademyListPage singleItem = new AcademyListPage();
					/* 解析一个请求条目 */
					JsonWrapper itemWrapper = listArrayWrapper.getObjectAt(i);
					singleItem.id = itemWrapper.getStringOrEmpty("id");
					singleItem.name = itemWrapper.getStringOrEmpty("name");
					singleItem.type = itemWrapper.getStringOrEmpty("type");
					singleItem.city = itemWrapper.getStringOrEmpty("city");
					singleItem.image = itemWrapper.getStringOrEmpty("minipic");
					result.items.add(singleItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
