/*
 * Stand-in for the third-party analytics SDK (CNZZ): what it reads about the device and the app,
 * answered from Android. The key and channel come from the manifest's meta-data; the app ships no
 * key, so getAppKey() gives null.
 */
package com.example.magicbox.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimeZone;

public final class DeviceInfo {

	private DeviceInfo() {
	}

	public static String getAppKey() {
		return getMetaData("CNZZ_APPKEY");
	}

	public static String getChannelId() {
		return getMetaData("CNZZ_CHANNEL");
	}

	private static String getMetaData(String name) {
		Context context = GlobalState.appContext;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null || metaData.get(name) == null) {
				return null;
			}
			return metaData.get(name).toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** The installed versionName, or "" when it can't be read. */
	public static String getAppVersion() {
		Context context = GlobalState.appContext;
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (Exception e) {
			return "";
		}
	}

	/** Hours east of UTC. */
	public static Integer getTimeZoneOffset(Context context) {
		return Integer.valueOf(TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000));
	}

	/**
	 * The type name of the connected network (e.g. "WIFI", "MOBILE"; its number when unnamed), or
	 * null when offline.
	 */
	public static String getConnectedNetworkTypes(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		String name = info.getTypeName();
		return name != null ? name : String.valueOf(info.getType());
	}

	/** Model, system and app version as a JSON object text. */
	public static String getDeviceProfile(Context context) {
		JSONObject profile = new JSONObject();
		try {
			profile.put("MODEL", Build.MODEL);
			profile.put("OSVER", Build.VERSION.RELEASE);
			profile.put("APPVER", getAppVersion());
		} catch (JSONException e) {
			return null;
		}
		return profile.toString();
	}
}
