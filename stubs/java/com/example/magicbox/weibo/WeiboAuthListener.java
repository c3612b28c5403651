/*
 * Stand-in for the Weibo SDK's sign-in listener (see Weibo).
 */
package com.example.magicbox.weibo;

import android.os.Bundle;

public interface WeiboAuthListener {
	/**
	 * Receives the signed-in account: "access_token", "expires_in", "remind_in", "uid".
	 */
	void onComplete(Bundle values);
}
