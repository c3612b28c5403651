/*
 * Stand-in for the Weibo SDK's sign-in (OAuth) and status posting, which can't be had here. The
 * sign-in succeeds at once with a token made on this machine; a post is kept in memory. Nothing
 * goes over the network.
 */
package com.example.magicbox.weibo;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public final class Weibo {
	/**
	 * The texts posted since the process started, oldest first (tests read them).
	 */
	public static final List postedTexts = new ArrayList();

	private Weibo() {
	}

	/**
	 * Signs in and hands the listener "access_token", "expires_in", "remind_in" and "uid".
	 */
	public static void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", "2592000");
		values.putString("remind_in", "2592000");
		values.putString("uid", String.valueOf(1000000000L + new Random().nextInt(1000000000)));
		listener.onComplete(values);
	}

	/**
	 * Posts a status: true when both the token and the text are non-empty.
	 */
	public static boolean update(String token, String text) {
		if (token == null || token.equals("") || text == null || text.trim().equals("")) {
			return false;
		}
		postedTexts.add(text);
		return true;
	}
}
