/*
 * Stores and reads auth values in the private SharedPreferences file "AuthoSharePreference". The
 * token, expires_in, remind_in and uid are each written by their own setter, and only the token
 * has a getter.
 */
package com.example.magicbox.util;

import android.content.Context;
import android.content.SharedPreferences;

/* 使用SharedPreference保存用户的token */
public final class AuthPreferences {

	public static String getToken(Context ctx) {
		SharedPreferences mySharePreferences = ctx.getSharedPreferences(
				"AuthoSharePreference", Context.MODE_PRIVATE);
		// When no token has been saved this returns an empty string, so callers should test for ""
		// rather than null.
		return mySharePreferences.getString("token", "");
	}

	public static boolean saveToken(Context ctx, String token) {
		SharedPreferences mySharePreferences = ctx.getSharedPreferences(
				"AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharePreferences.edit();
		editor.putString("token", token);
		// commit writes on the calling thread and returns whether the write succeeded. Each setter
		// commits on its own, so saving several values takes several separate writes.
		return editor.commit();
	}

	public static boolean saveExpiresIn(Context ctx, String expiresIn) {
		SharedPreferences mySharePreferences = ctx.getSharedPreferences(
				"AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharePreferences.edit();
		editor.putString("expires_in", expiresIn);
		return editor.commit();
	}

	public static boolean saveRemindIn(Context ctx, String remindIn) {
		SharedPreferences mySharePreferences = ctx.getSharedPreferences(
				"AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharePreferences.edit();
		editor.putString("remind_in", remindIn);
		return editor.commit();
	}

	public static boolean saveUid(Context ctx, String uid) {
		SharedPreferences mySharePreferences = ctx.getSharedPreferences(
				"AuthoSharePreference", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharePreferences.edit();
		editor.putString("uid", uid);
		return editor.commit();
	}
}
