package com.example.magicbox.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class SettingsClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	
	final HttpRequester requester;

	SettingsClickListener(HttpRequester requester, Context context) {
		this.requester = requester;
		this.context = context;
	}

	/**
	 * Caches the field on requester so the other buttons can set it back to true. Wireless settings
	 * open even when the reflection fails.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// 将mShowing设为false，使dialog在点击后不关闭
			requester.cachedField = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			requester.cachedField.setAccessible(true);
			requester.cachedField.set(dialog, false);
			dialog.dismiss();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// 其他异常忽略
		}
		context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}
}
