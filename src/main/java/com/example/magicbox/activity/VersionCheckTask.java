package com.example.magicbox.activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses SplashActivity.versionInfo into the activity's update fields and, when the server's
 * "name" differs from the installed version, asks the activity's handler to offer the update.
 */
final class VersionCheckTask implements Runnable {
	final MainActivity activity;

	VersionCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			// Text that is not JSON, or a missing "name" or "url", ends the check with no offer.
			activity.updateJson = new JSONObject(SplashActivity.versionInfo);
			activity.updateName = activity.updateJson.getString("name");
			activity.updateUrl = activity.updateJson.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Any difference triggers the offer, older or newer, because the strings are compared, not
		// ordered as versions.
		if (!activity.updateName.equals(MainActivity.currentVersion)) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
