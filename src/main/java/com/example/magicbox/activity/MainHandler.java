package com.example.magicbox.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Offers the new version found by VersionCheckTask: "确定" opens its url, "返回" closes.
 */
final class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// The message can arrive after the activity has started closing. The update offer is then
		// dropped instead of shown.
		if (activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("有新版本更新");
		builder.setPositiveButton("确定", new MainUpdateListener(activity));
		// A button without a listener just closes the dialog.
		builder.setNegativeButton("返回", null);
		builder.create().show();
	}
}
