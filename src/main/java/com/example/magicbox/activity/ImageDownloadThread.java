package com.example.magicbox.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Downloads activity.picUrl into activity.bitmap. The activity assigns its handler right after
 * start(), so the result goes through the main looper, where the handler is set by then.
 */
final class ImageDownloadThread extends Thread {
	final ImageViewZoomActivity activity;

	ImageDownloadThread(ImageViewZoomActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Starts as failure, so a null stream, an undecodable picture or any exception reports
		// LOAD_FAILED.
		int what = ImageHandler.LOAD_FAILED;
		try {
			InputStream input = ImageViewZoomActivity.openStream(activity.picUrl);
			if (input != null) {
				try {
					activity.bitmap = BitmapFactory.decodeStream(input);
				} finally {
					// Closed in finally, so the stream is released even when decoding throws.
					input.close();
				}
				if (activity.bitmap != null) {
					what = ImageHandler.LOADED;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Copied into a final local because the anonymous Runnable can only capture final
		// variables.
		final int result = what;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				activity.handler.sendEmptyMessage(result);
			}
		});
	}
}
