/*
 * Turns a JSON array response into a FavoriteBean, where each element is parsed by
 * ItemParser.parseItem. If the response is not a JSON array, the exception is printed and an empty
 * result is returned.
 */
package com.example.magicbox.parser;

import org.json.JSONArray;
import org.json.JSONException;

import com.example.magicbox.bean.AcademyDetailBean;
import com.example.magicbox.bean.FavoriteBean;
import com.example.magicbox.util.JsonWrapper;

public final class ItemListParser {

	public static FavoriteBean parseItems(String response) {
		JSONArray listArray;
		FavoriteBean result = new FavoriteBean();
		try {
			listArray = new JSONArray(response);
			JsonWrapper listArrayWrapper = new JsonWrapper(listArray);
			int len = listArrayWrapper.length();
			for (int i = 0; i < len; i++) {
				String itemJson = listArrayWrapper.getStringAt(i);
				AcademyDetailBean item = ItemParser.parseItem(itemJson);
				// The raw text and the parsed bean are appended together, so index i means the
				// same element in rawItems and academies.
				result.rawItems.add(itemJson);
				result.academies.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
