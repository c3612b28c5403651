/*
 * This is the Weibo sign-in callback for the share screen. It stores the four values that sign-in
 * returns and then posts at once, so a single tap both signs in and shares.
 */
package com.example.magicbox.activity;

import android.os.Bundle;

import com.example.magicbox.util.AuthPreferences;
import com.example.magicbox.weibo.WeiboAuthListener;

/**
 * Saves the signed-in Weibo account through AuthPreferences, then posts the screen's text.
 */
final class SendWeiBoAuthListener implements WeiboAuthListener {
	final SendWeiBoActivity activity;

	SendWeiBoAuthListener(SendWeiBoActivity activity) {
		this.activity = activity;
	}

	public void onComplete(Bundle values) {
		// SendWeiBoActivity checks this token for an empty string to decide whether to sign in
		// again.
		AuthPreferences.saveToken(activity, values.getString("access_token"));
		AuthPreferences.saveExpiresIn(activity, values.getString("expires_in"));
		AuthPreferences.saveRemindIn(activity, values.getString("remind_in"));
		AuthPreferences.saveUid(activity, values.getString("uid"));
		// Posting only after the saves lets postStatus read the new token.
		activity.postStatus();
	}
}
