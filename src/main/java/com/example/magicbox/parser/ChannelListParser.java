/*
 * Turns a JSON array response into a ChannelListResult, where each element is parsed by
 * ChannelParser.parseChannel. If the response is not a JSON array, the exception is printed and an
 * empty result is returned.
 */
package com.example.magicbox.parser;

import org.json.JSONArray;
import org.json.JSONException;

import com.example.magicbox.bean.ChannelListResult;
import com.example.magicbox.bean.GalleryItem;
import com.example.magicbox.util.JsonWrapper;

public final class ChannelListParser {

	public static ChannelListResult parseChannels(String response) {
		JSONArray listArray;
		ChannelListResult result = new ChannelListResult();
		try {
			listArray = new JSONArray(response);
			JsonWrapper listArrayWrapper = new JsonWrapper(listArray);
			int len = listArrayWrapper.length();
			for (int i = 0; i < len; i++) {
				String itemJson = listArrayWrapper.getStringAt(i);
				GalleryItem item = ChannelParser.parseChannel(itemJson);
				// The raw text and the parsed item are appended together, so index i means the
				// same element in rawItems and items.
				result.rawItems.add(itemJson);
				result.items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
