package com.example.magicbox.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.example.magicbox.util.AuthPreferences;

/**
 * Confirms "更换用其它帐号登录？": clears the saved Weibo token, so the next share signs in
 * again.
 */
final class MoreLogoutListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreLogoutListener(MoreActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// SendWeiBoActivity checks for an empty token, so the next share goes through
		// Weibo.authorize again.
		AuthPreferences.saveToken(activity, "");
		Toast.makeText(activity, "已注销，下次分享时重新登录", Toast.LENGTH_SHORT).show();
	}
}
