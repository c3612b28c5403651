package com.example.magicbox.bean;

import java.util.ArrayList;

/**
 * Stored favourite pictures: the JSON text of each and its parsed item at the same index.
 */
public final class ChannelListResult {
	public ArrayList rawItems = new ArrayList();
	/**
	 * Typed, unlike rawItems, so MyActivity can addAll it straight into the shared picture list.
	 */
	public ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
}
