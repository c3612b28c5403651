/*
 * Runs on the main looper. Each page is appended to GalleryWall_Activity.pictures and
 * pictureTitles together, so the two lists stay matched by index; then the grid is rebuilt over
 * the whole shared list and the loading dialog closes.
 */
package com.example.magicbox.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.magicbox.adapter.DemoGridAdapter;
import com.example.magicbox.bean.GalleryItem;

import java.util.List;

/**
 * Adds a loaded page (msg.obj) to the shared picture lists and shows them in the grid.
 */
final class GalleryInfoHandler extends Handler {
	final GalleryInfoActivity activity;

	GalleryInfoHandler(GalleryInfoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// msg.obj must be a List of GalleryItem and msg.what is ignored. An empty list still
		// rebuilds the grid and closes the dialog.
		List items = (List) msg.obj;
		for (int i = 0; i < items.size(); i++) {
			GalleryItem item = (GalleryItem) items.get(i);
			GalleryWall_Activity.pictures.add(item);
			GalleryWall_Activity.pictureTitles.add(item.getTitle());
		}
		// The adapter is built over the full shared list, so pictures from earlier pages stay in
		// the grid.
		activity.galleryAdapter = new DemoGridAdapter(activity, activity.metrics.widthPixels,
				GalleryWall_Activity.pictures, false);
		activity.galleryGrid.setAdapter(activity.galleryAdapter);
		activity.loadingDialog.dismiss();
	}
}
