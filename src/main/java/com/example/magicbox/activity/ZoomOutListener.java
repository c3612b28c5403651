/*
 * The zoom-out button shrinks the shared ZoomState by the same factor and notifies its observers.
 */
package com.example.magicbox.activity;

import android.view.View;

import com.example.magicbox.view.ZoomState;

final class ZoomOutListener implements View.OnClickListener {
	final ImageViewZoomActivity activity;

	ZoomOutListener(ImageViewZoomActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		ZoomState zoomState = activity.zoomState;
		// Dividing by 1.25 undoes one zoom-in; for example, 1.25 returns to 1.0.
		zoomState.setScale(zoomState.getScale() / 1.25f);
		zoomState.notifyObservers();
	}
}
