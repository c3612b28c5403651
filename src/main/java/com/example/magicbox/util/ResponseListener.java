/*
 * Callback that ResultCallback hands a request's result object to.
 */
package com.example.magicbox.util;

public interface ResponseListener {
	public void onResult(Object object);
}
