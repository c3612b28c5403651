package com.example.magicbox.activity;

import android.widget.Toast;

import com.example.magicbox.util.ResponseListener;

/**
 * The feedback reached the server: says so and closes the screen. A null reply (error or timeout)
 * leaves the text for another try; the requester's dialog has told the user.
 */
final class SuggestCallback implements ResponseListener {
	final SuggestActivity activity;

	SuggestCallback(SuggestActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object object) {
		// Null is the failure signal. Any non-null reply counts as success, and its content is not
		// read.
		if (object == null) {
			return;
		}
		Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
