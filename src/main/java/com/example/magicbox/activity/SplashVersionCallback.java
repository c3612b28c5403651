package com.example.magicbox.activity;

import android.content.Intent;

import com.example.magicbox.util.ResponseListener;

/**
 * Keeps the version reply (null after an error or timeout), then opens MainActivity and closes the
 * splash screen.
 */
final class SplashVersionCallback implements ResponseListener {
	final SplashActivity activity;

	SplashVersionCallback(SplashActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object object) {
		// Stored even when null, so MainActivity and MoreActivity can tell that the request
		// failed. MainActivity opens either way.
		SplashActivity.versionInfo = (String) object;
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
