/*
 * Dialog button with the same behaviour as CancelClickListener: it restores the dialog's mShowing
 * flag through requester.cachedField, then dismisses the dialog.
 */
package com.example.magicbox.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final HttpRequester requester;
	
	ConfirmClickListener(HttpRequester requester) {
		this.requester = requester;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// When cachedField is null this listener does nothing itself.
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
