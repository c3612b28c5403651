/*
 * Dialog button that restores the dialog's mShowing flag through the field that
 * SettingsClickListener cached and dismisses the dialog. It then issues the saved request again
 * with the same context, url, params, mode and callback.
 */
package com.example.magicbox.util;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Map;

final class RetryClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String url;
    private final Map params;
    private final int mode;
    private final ResponseListener callback;
    
    final HttpRequester requester;
    
    RetryClickListener(HttpRequester requester, Context context, String url, Map params, int mode, ResponseListener callback) {
    	this.requester = requester;
    	this.context = context;
    	this.url = url;
    	this.params = params;
    	this.mode = mode;
    	this.callback = callback;
    }

	public final void onClick(DialogInterface dialog, int which) {
		if (requester.cachedField != null) {
			try {
				requester.cachedField.set(dialog, true);
				dialog.dismiss();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				// 其他异常忽略
			}
			dialog.dismiss();
		}
		// The request repeats whether or not cachedField was set, and every click starts a fresh
		// request.
		requester.request(context, url, this.params, this.mode,
				this.callback);
	}
}
