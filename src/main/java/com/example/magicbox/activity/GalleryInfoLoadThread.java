package com.example.magicbox.activity;

import com.example.magicbox.PicIndexFetcher;

/**
 * Loads one page of one picture type and hands the list to the activity's loadCallback.
 */
final class GalleryInfoLoadThread extends Thread {
	final GalleryInfoActivity activity;
	final int page;
	final int type;

	GalleryInfoLoadThread(GalleryInfoActivity activity, int page, int type) {
		this.activity = activity;
		this.page = page;
		this.type = type;
	}

	public void run() {
		// Runs off the main thread. loadCallback must already be set when this line runs.
		activity.loadCallback.onLoaded(new PicIndexFetcher(page, type).loadItems());
	}
}
