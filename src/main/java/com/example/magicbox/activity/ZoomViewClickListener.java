package com.example.magicbox.activity;

import android.view.View;

/**
 * A tap on the picture shows or hides the zoom controls.
 */
final class ZoomViewClickListener implements View.OnClickListener {
	final ImageViewZoomActivity activity;

	ZoomViewClickListener(ImageViewZoomActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The show-or-hide state is kept in the activity. This listener holds none.
		activity.toggleZoomControls();
	}
}
