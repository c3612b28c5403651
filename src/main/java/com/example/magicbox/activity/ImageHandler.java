/*
 * Runs on the main looper and turns the zoom screen's background results into UI: every message
 * first closes the progress dialog, then shows the bitmap or a toast.
 */
package com.example.magicbox.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Results of the zoom screen's download (ImageDownloadThread) and save (SaveImageRunnable), by
 * msg.what.
 */
final class ImageHandler extends Handler {
	/**
	 * These are the what codes the two worker classes send.
	 */
	static final int LOADED = 1;
	static final int LOAD_FAILED = 2;
	static final int SAVED = 3;
	static final int SAVE_FAILED = 4;

	final ImageViewZoomActivity activity;

	ImageHandler(ImageViewZoomActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// The dismiss comes before the switch, so every message closes the dialog, including codes
		// the switch ignores.
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case LOADED:
			activity.zoomView.setBitmap(activity.bitmap);
			break;
		case LOAD_FAILED:
			Toast.makeText(activity, "图片加载失败", Toast.LENGTH_SHORT).show();
			break;
		case SAVED:
			// SaveImageRunnable sets savedName before it sends SAVED, so the toast names the file
			// just written.
			Toast.makeText(activity, "图片已保存至" + ImageViewZoomActivity.saveDir
					+ activity.savedName, Toast.LENGTH_SHORT).show();
			break;
		case SAVE_FAILED:
			Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
