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
	
	final HttpRequester loader;
	
	RequestTask(HttpRequester loader, Map params, Context context, String url, Handler hand) {
		this.loader = loader;
		this.params = params;
		this.context = context;
		this.url = url;
		this.handler = hand;
	}
	
	public final synchronized void run() {
		try {
			loader.markRequesting();
			
			Message message = new Message();
			Object result;
			// A null map selects the plain post; any map, even an empty one, goes through the form
			// post.
			if (params == null) {
				result = loader.postRequest(context, url);
			} else {
				result = loader.postFormRequest(context, url, params);
			}
			message.what = HttpRequester.requestState;
			message.obj = result;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
