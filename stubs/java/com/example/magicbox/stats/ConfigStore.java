/*
 * Stand-in for the third-party analytics SDK (CNZZ): its stored settings, kept in the
 * SharedPreferences "stats" of GlobalState.appContext. Setters take effect with save().
 */
package com.example.magicbox.stats;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigStore {
	/** Pause between two sends of the device profile. */
	private static final long PROFILE_INTERVAL = 24L * 60 * 60 * 1000;
	/** Pause between two sends of the collected events. */
	private static final long EVENT_INTERVAL = 60L * 60 * 1000;

	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	public ConfigStore() {
		prefs = GlobalState.appContext.getSharedPreferences("stats", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public int getUid() {
		return prefs.getInt("uid", 0);
	}

	public void setUid(int uid) {
		editor.putInt("uid", uid);
	}

	public boolean isVersionChanged() {
		return !DeviceInfo.getAppVersion().equals(prefs.getString("last_version", ""));
	}

	public void updateLastVersion() {
		editor.putString("last_version", DeviceInfo.getAppVersion());
	}

	/** The stand-in reads no phone number, so it never changes. */
	public boolean isPhoneNumberChanged() {
		return false;
	}

	public void updateLastPhoneNumber() {
	}

	public long getSendProfileTime() {
		return prefs.getLong("send_profile_time", 0L);
	}

	public void postponeProfileSend() {
		editor.putLong("send_profile_time", System.currentTimeMillis() + PROFILE_INTERVAL);
	}

	public long getSendEventTime() {
		return prefs.getLong("send_event_time", 0L);
	}

	public void updateSendEventTime() {
		editor.putLong("send_event_time", System.currentTimeMillis() + EVENT_INTERVAL);
	}

	public void save() {
		editor.commit();
	}
}
