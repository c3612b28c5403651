/*
 * Handler, bound to the looper of the thread that creates it, that takes RequestTask's message and
 * hides the requester's progress dialog if it is showing. It then routes on message.what: 1 passes
 * the result to the listener, while 2 and 3 first open an error dialog and still pass the result.
 */
package com.example.magicbox.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

final class ResultCallback extends Handler {
	private final ResponseListener callback;
	private final Context context;
	
	private final String url;
	private final Map params;
	private final int mode;
	
	final HttpRequester requester;
	
	ResultCallback(HttpRequester requester, ResponseListener listener, Context context, String url, Map params, int mode) {
		this.callback = listener;
		this.requester = requester;
		this.context = context;
		this.url = url;
		this.params = params;
		this.mode = mode;
	}

	public final void handleMessage(Message message) {
		if (requester.progressDialog != null && requester.progressDialog.isShowing()) {
			requester.progressDialog.dismiss();
		}
		
		// Any other what value only hides the dialog; the listener is not called.
		switch (message.what) {
			case 1:
				callback.onResult(message.obj);
				break;
			case 2: // 网络异常
				requester.showErrorDialog(context, "温馨提示", "网络异常", HttpRequester.ACKNOWLEDGE, url, params, callback, mode);
				callback.onResult(message.obj);
				break;
			case 3: // 请求超时
				requester.showErrorDialog(context, "温馨提示", "请求超时", HttpRequester.TRY, url, params, callback, mode);
				callback.onResult(message.obj);
				break;
		}
	}
}
