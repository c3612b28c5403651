package com.example.magicbox.activity;

import android.os.Bundle;

/**
 * The launcher: loads the version info without dialogs, then opens MainActivity.
 */
public class SplashActivity extends BaseActivity {
	/**
	 * The server's version JSON, or null when the request failed; MainActivity and MoreActivity
	 * read it.
	 */
	public static String versionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No layout is set. The screen only waits for the version reply, and the callback runs
		// even on failure.
		super.onCreate(savedInstanceState);
		// Mode 1 shows no progress or error dialogs.
		requester.request(this, "http://service.example/version/cview", null, 1,
				new SplashVersionCallback(this));
	}
}
