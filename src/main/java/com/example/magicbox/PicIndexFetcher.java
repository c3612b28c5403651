/*
 * Fetches one page of gallery entries from a remote index and turns the JSON reply into
 * GalleryItem objects. A caller sets the page and type through the two-argument constructor, then
 * calls loadItems. loadItems posts to a URL built from those two numbers, reads the whole body as
 * UTF-8 text, and copies six string fields from each element of the reply's "list" array. Network
 * and parse failures are logged and swallowed, so the caller gets an empty or partly filled list
 * instead of an exception.
 */
package com.example.magicbox;

import android.util.Log;

import com.example.magicbox.bean.GalleryItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PicIndexFetcher {
	private List items;
	protected static String baseUrl = "http://gallery-api.example/pic/cindex";
	private int page;
	private int type;

	public PicIndexFetcher() {
	}

	public PicIndexFetcher(int page, int type) {
		this.page = page;
		this.type = type;
	}

	/**
	 * Returns the body text, or null when the request or the read throws; the status code is
	 * fetched but not compared, so the body of any status is returned.
	 */
	private static String requestPage(int page, int type) {
		String path = "http://gallery-api.example/pic/cindex/page/" + page + "/type/" + type;
		String resultString = null;

		HttpPost request = new HttpPost(path);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(request);
			response.getStatusLine().getStatusCode();
			resultString = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("e", "" + e);
		} finally {
			// Runs on success and on failure; a new client is built for each request and its
			// connections are released here.
			httpClient.getConnectionManager().shutdown();
		}
		return resultString;
	}

	public final List loadItems() {
		try {
			// A new list on every call, so entries from an earlier load are never carried into
			// this one.
			items = new ArrayList();
			Log.e("type",String.valueOf(type));
			String result = PicIndexFetcher.requestPage(page, type);
			Log.d("result", String.valueOf(result));
			// Empty text and a bare "[]" both mean no data. Any other text must be an object with
			// a "list" array whose elements hold all six keys. Otherwise the catch below returns
			// the items added before the failure.
			if (result != null && !result.equals("") && !result.equals("[]")) {
				JSONObject jsObject = new JSONObject(result);
				JSONArray jArray = jsObject.getJSONArray("list");
				for (int i = 0, len = jArray.length(); i < len; i++) {
					GalleryItem item = new GalleryItem();
					JSONObject tempObj = (JSONObject) jArray.get(i);
					item.setId(tempObj.getString("id"));
					item.setTitle(tempObj.getString("title"));
					item.setDescription(tempObj.getString("description"));
					item.setMinipath(tempObj.getString("minipath"));
					item.setPath(tempObj.getString("path"));
					item.setType(tempObj.getString("type"));
					items.add(item);
				}
			} else {
				Log.i("result", String.valueOf(result) + "result is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

}
