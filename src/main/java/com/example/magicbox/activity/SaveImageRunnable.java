package com.example.magicbox.activity;

/**
 * Saves activity.bitmap as activity.urlTail under saveDir, then tells the handler. It runs only
 * after a click, so the handler is already set.
 */
final class SaveImageRunnable implements Runnable {
	final ImageViewZoomActivity activity;

	SaveImageRunnable(ImageViewZoomActivity activity) {
		this.activity = activity;
	}

	public void run() {
		int what;
		try {
			ImageViewZoomActivity.saveBitmap(activity.bitmap, activity.urlTail);
			// savedName changes only after saveBitmap returns. A failed save keeps the old name
			// and reports SAVE_FAILED.
			activity.savedName = activity.urlTail;
			what = ImageHandler.SAVED;
		} catch (Exception e) {
			e.printStackTrace();
			what = ImageHandler.SAVE_FAILED;
		}
		activity.handler.sendEmptyMessage(what);
	}
}
