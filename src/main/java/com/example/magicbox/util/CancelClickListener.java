/*
 * Dialog button that reverses SettingsClickListener's reflective step: it writes true back into
 * the dialog's mShowing field held in requester.cachedField, then dismisses the dialog.
 */
package com.example.magicbox.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final HttpRequester requester;
	
	CancelClickListener(HttpRequester requester) {
		this.requester = requester;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// With no cached field this listener does nothing itself.
		if (requester.cachedField != null) {
			try {
				// 恢复mShowing为true，使dialog可以正常关闭
				requester.cachedField.set(dialog, true);
				dialog.dismiss(); // 关闭dialog
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// 其他异常忽略
			}
			
			dialog.dismiss();
		}
	}
}
