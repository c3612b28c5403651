/*
 * Wraps either a JSONArray or a JSONObject. Index-based getters work only on the array form and
 * key-based getters only on the object form; calling one on the other form dereferences a null
 * field and throws NullPointerException. The nested getters return new wrappers, which lets the
 * parsers walk objects and arrays in the same style.
 */
package com.example.magicbox.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* JsonArray和JsonObject类的封装，便于从Json文档中获取 */
public final class JsonWrapper {
	/* 两种wrapper中只能包含一个 */
	private JSONArray array;
	private JSONObject object;

	/* 构造一个array类的wrapper */
	public JsonWrapper(JSONArray array) {
		this.array = array;
	}

	/* 构造一个object类的wrapper */
	public JsonWrapper(JSONObject object) {
		this.object = object;
	}

	/* wrapper对应的array包含的元素个数 */
	public final int length() {
		return array.length();
	}

	/* 获取wrapper对应的array中index对应的String内容 */
	public final String getStringAt(int index) throws JSONException {
		return array.getString(index);
	}

	/* 获取名为key的value为String的元素内容 */
	public final String getStringOrEmpty(String key) throws JSONException {
		// isNull is true both for a missing key and for an explicit JSON null, so both cases
		// return "".
		if (object.isNull(key)) {
			return "";
		} else {
			return object.getString(key);
		}
	}

	/* 获取array中第index个json对象作为wrapper的内容 */
	public final JsonWrapper getObjectAt(int index) throws JSONException {
		JSONObject obj;
		// Throws JSONException when the element at index is not a JSON object.
		obj = array.getJSONObject(index);
		return new JsonWrapper(obj);
	}

	/* 获取名为key的json数组作为wrapper的内容 */
	public final JsonWrapper getArrayOrNull(String key) throws JSONException {

		// A missing or null key returns null, while a present value that is not an array throws
		// JSONException.
		if (object.isNull(key)) {
			return null;
		} else {
			return new JsonWrapper(object.getJSONArray(key));
		}
	}

	/* 获取名为key的json对象作为wrapper的内容 */
	public final JsonWrapper getObjectOrNull(String key) throws JSONException {
		// This follows the same rule as getArrayOrNull: missing or null gives null, and a value
		// that is not an object throws.
		if (object.isNull(key)) {
			return null;
		} else {
			return new JsonWrapper(object.getJSONObject(key));
		}
	}

}
