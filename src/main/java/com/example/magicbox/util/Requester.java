/*
 * Contract for issuing a request whose outcome reaches a ResponseListener.
 */
package com.example.magicbox.util;

import android.content.Context;

import java.util.Map;

public interface Requester {
	public void request(Context context, String url, Map params, int mode, ResponseListener listener);
}
