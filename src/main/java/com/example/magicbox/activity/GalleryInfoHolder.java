package com.example.magicbox.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Passes a loaded page to the activity's handler. The handler is assigned only after the loader
 * thread has started, so the list goes through the main looper first: by the time that runs,
 * onCreate has returned and the handler is set.
 */
final class GalleryInfoHolder {
	final GalleryInfoActivity activity;

	GalleryInfoHolder(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	void onLoaded(final List items) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// activity.handler is read inside the posted Runnable, on the main thread, so it
				// is not read on the loader thread.
				activity.handler.sendMessage(activity.handler.obtainMessage(0, items));
			}
		});
	}
}
