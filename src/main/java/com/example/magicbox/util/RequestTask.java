/*
 * Thread that runs one request through HttpRequester and posts a Message to the given Handler: the
 * result is the obj, and HttpRequester.requestState, read after the request returns, is the what.
 */
package com.example.magicbox.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

final class RequestTask extends Thread {
	private final Handler handler;
	private final Context context;
	
	private final String url;
	private final Map params;
	
	final HttpRequester requester;
	
	RequestTask(HttpRequester requester, Map params, Context context, String url, Handler handler) {
		this.requester = requester;
		this.params = params;
		this.context = context;
		this.url = url;
		this.handler = handler;
	}
	
	public final synchronized void run() {
		try {
			requester.markRequesting();
			
			Message message = new Message();
			Object result;
			// A null params map selects postRequest; any map, even an empty one, selects
			// postFormRequest.
			if (params == null) {
				result = requester.postRequest(context, url);
			} else {
				result = requester.postFormRequest(context, url, params);
			}
			message.what = HttpRequester.requestState;
			message.obj = result;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
