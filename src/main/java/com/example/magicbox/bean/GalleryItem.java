/*
 * Plain holder for one gallery picture that also writes itself out as JSON through toString.
 * getImageUrl returns minipath and getPictureUrl returns path. type has a setter but no getter, so
 * it is read back only through toString.
 */
package com.example.magicbox.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One picture of the gallery: minipath is the thumbnail, path the full picture.
 */
public final class GalleryItem {
	private String id;
	private String type;
	private String title;
	private String minipath;
	private String path;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return minipath;
	}

	public void setMinipath(String minipath) {
		this.minipath = minipath;
	}

	public String getPictureUrl() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The JSON object that ChannelParser reads back from the "collected" preference.
	 */
	@Override
	public String toString() {
		// JSONObject.put with a null value removes the key, so any null field is left out of the
		// text.
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
			object.put("type", type);
			object.put("title", title);
			object.put("minipath", minipath);
			object.put("path", path);
			object.put("description", description);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The result is never null; for example, it is {"id":"7","title":"A"} when only id and
		// title are set.
		return object.toString();
	}
}
