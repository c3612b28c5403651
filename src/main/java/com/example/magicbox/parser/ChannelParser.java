/*
 * Builds one GalleryItem from a JSON object string by copying six string fields through the
 * setters. A field that is missing or JSON null becomes an empty string.
 */
package com.example.magicbox.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.magicbox.bean.GalleryItem;
import com.example.magicbox.util.JsonWrapper;

public final class ChannelParser {

	public static GalleryItem parseChannel(String itemJson) {
		JSONObject itemObject;
		GalleryItem result = new GalleryItem();
		try {
			itemObject = new JSONObject(itemJson);
			JsonWrapper itemObjectWrapper = new JsonWrapper(itemObject);

			result.setId(itemObjectWrapper.getStringOrEmpty("id"));
			result.setType(itemObjectWrapper.getStringOrEmpty("type"));
			result.setTitle(itemObjectWrapper.getStringOrEmpty("title"));
			result.setMinipath(itemObjectWrapper.getStringOrEmpty("minipath"));
			result.setPath(itemObjectWrapper.getStringOrEmpty("path"));
			result.setDescription(itemObjectWrapper.getStringOrEmpty("description"));
			
		} catch (JSONException e) {
			// If the text is not a JSON object, the exception comes before any setter runs, so the
			// new GalleryItem is returned unchanged.
			e.printStackTrace();
		}
		return result;
	}
}
