/*
 * Builds a usage-statistics batch, posts it over HTTPS and applies the server's reply to stored
 * settings. send creates a reporter and calls attemptSend, which checks the internet permission
 * and a connected network. attemptSend then calls prepareData to build the compressed message,
 * post to send it, and handleResponse to store the returned user id and clear what was delivered.
 * prepareData and handleResponse share pendingFlags: 0x1 marks an included device profile, 0x2
 * included events, and 0x4 an active session. The session fields of GlobalState are mostly read
 * and changed under a lock on that class.
 */
package com.example.magicbox.stats;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StatsReporter {
	private ConfigStore prefStore;

	private Context context;
	/**
	 * Zero means this batch has nothing to acknowledge, and handleResponse then refuses the reply.
	 */
	private int pendingFlags;

	public StatsReporter() {
		prefStore = new ConfigStore();
		pendingFlags = 0;
		// Read under the same class lock that guards the other GlobalState fields.
		synchronized(GlobalState.class) {
			context = GlobalState.appContext;
		}
	}

	/**
	 * Posts msg as a form body and returns the reply lines joined without their line breaks.
	 * Returns null when the reply is empty or any step throws; every exception is swallowed.
	 * forceSend uses 1 s connect and 2 s read timeouts instead of 5 s and 10 s, so a forced send
	 * gives up sooner.
	 */
	private String post(String msg, boolean forceSend) {
		final String reqUrl = "https://collector.mobile.cnzz.com";
		HttpsURLConnection conn = null;
		StringBuilder sb = new StringBuilder();
		String line;

		try {
			byte[] buf = msg.getBytes();
			URL url = new URL(reqUrl);
			conn = (HttpsURLConnection)url.openConnection();
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// The length counts bytes; the message is ASCII after URL encoding, so bytes and
			// characters match.
			conn.setRequestProperty("Content-Length", String.valueOf(buf.length));
			if(forceSend) {
				conn.setReadTimeout(2000);
				conn.setConnectTimeout(1000);
			}
			else {
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(5000);
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
			OutputStream os = conn.getOutputStream();
			os.write(buf);
			os.flush();
			os.close();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(conn.getInputStream()), 500 << 10);
			while((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
		} catch(MalformedURLException e) {
		} catch (IOException e) {
		} catch(Exception e) {
		} finally {
			// Closes the connection and with it any stream left open by a failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// An empty body counts as failure, so attemptSend skips handleResponse.
		return sb.length() == 0 ? null : sb.toString();
	}

	/**
	 * Returns true only when pendingFlags is set and the reply parses with an integer "UID". The
	 * uid is stored even when "ERROR" is present.
	 */
	private boolean handleResponse(String response) {
		if(pendingFlags == 0) {
			Log.d("CNZZ", "Send Data Status Error!");
			return false;
		}
		try {
			JSONObject jobj = new JSONObject(response);
			int uid = jobj.getInt("UID");
			int err = -1;
			if(jobj.has("ERROR")) {
				err = jobj.getInt("ERROR");
				Log.d("CNZZ", "ERROR!" + err);
			}
			prefStore.setUid(uid);

			// Profile bookkeeping advances only when this batch carried a profile.
			if((pendingFlags & 0x1) != 0) {
				prefStore.updateLastVersion();
				prefStore.updateLastPhoneNumber();
				prefStore.postponeProfileSend();
			}
			// Sent events are cleared unless ERROR is 1 or 2, which keeps them for a later batch.
			// With no ERROR key, err stays -1 and the events are cleared.
			if((pendingFlags & 0x2) != 0 && err != 1 && err != 2) {
				EventCollector.clearEvents();
				prefStore.updateSendEventTime();
			}
			prefStore.save();

			// The first accepted reply during an active session sets the timed-out flag and queues
			// one SENT_DATA event, so later sends in that session queue none.
			synchronized(GlobalState.class) {
				if (GlobalState.sessionActive && !GlobalState.sessionTimedOut) {
					GlobalState.sessionTimedOut = true;
					Context ctx = this.context;
					EventType eventType = EventType.SENT_DATA;
					JSONArray event = new JSONArray();
					event.put(eventType.getCode());
					event.put("SendDataEvent");
					event.put(System.currentTimeMillis());
					JSONObject extra = new JSONObject();
					try {
						switch (eventType) {
						case USER_ACC_LONG:
							extra.put("lVal", 0L);
							break;
						default:
							break;
						}
						// Any screen is a subclass of Activity; the application context is not.
						if (ctx instanceof Activity) {
							extra.put("Act", ((Activity) ctx).getLocalClassName());
						} else {
							extra.put("Act", null);
						}
					} catch (JSONException e) {
					}
					event.put(extra);
					EventDispatcher.getInstance().postMessage(1, 1, 1, event.toString());
				}
			}
			return true;
		}
		catch(JSONException e) {
			Log.d("CNZZ", "Fail to parse respond!");
		}
		finally {
			// Runs on every path, including the success return, so flags never carry into the next
			// attempt.
			pendingFlags = 0;
		}
		return false;
	}

	/**
	 * Static and synchronized, so calls run one at a time. Each call uses a new reporter, and any
	 * exception becomes false.
	 */
	public static synchronized boolean send(boolean forceSend) {
		boolean result = false;
		try {
			result = (new StatsReporter()).attemptSend(forceSend);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Returns true when there is nothing to send or the reply was applied; false without the
	 * internet permission or a connected network, or when the batch could not be built.
	 */
	private boolean attemptSend(boolean forceSend) {
		boolean result = false;
        int status = GlobalState.appContext.getPackageManager().checkPermission(Manifest.permission.INTERNET, GlobalState.appContext.getPackageName());
        if(status != PackageManager.PERMISSION_GRANTED) {
        	Log.d("CNZZ", "Don't have internet permission!");
        }
        else if(DeviceInfo.getConnectedNetworkTypes(context) != null)
		try {
			// Reset first so the flags describe only the batch built next.
			pendingFlags = 0;
			String data = prepareData(forceSend);
			if(data == null) {
				result = true;
			}
			else {
				// The payload goes out as the form field Msg, which is why prepareData URL-encodes
				// it.
				data = "Msg=" + data;
				String res = post(data, forceSend);
				if (res != null && handleResponse(res)) {
					result = true;
				}
			}
		}
		catch(Exception e) {
		}
		return result;
	}

	/**
	 * Returns the JSON batch deflated, Base64-encoded without line wraps, then URL-encoded; null
	 * when nothing is due. A missing app key or any failing step throws IllegalStateException.
	 */
	private String prepareData(boolean forceSend) {
		String finalData = null;
		try {
			int uid = prefStore.getUid();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("UID", uid);
			jsonObj.put("SDKVER", "0.6.6");

			String appKey = DeviceInfo.getAppKey();
			if (appKey == null) {
				Log.d("CNZZ", "Error: Fail to get app key!");
				throw new IllegalStateException("no app key");
			}
			jsonObj.put("APPKEY", appKey);
			jsonObj.put("APPVER", DeviceInfo.getAppVersion());

			String channelId = DeviceInfo.getChannelId();
			if(channelId == null) {
				Log.d("CNZZ", "Error: Fail to get channel id , set default id:cnzz ");
				channelId="cnzz";
			}

			jsonObj.put("CHANNELID", channelId);
			Integer tz = DeviceInfo.getTimeZoneOffset(context);
			jsonObj.put("TIMEZONE", tz == null ? Integer.valueOf(8) : tz);

			// A profile is due when no uid is stored yet (zero or less), when its scheduled send
			// time has passed, or when the version or phone number changed. A null profile leaves
			// 0x1 unset.
			if (uid <= 0 || prefStore.getSendProfileTime() < System.currentTimeMillis()
					|| prefStore.isVersionChanged() || prefStore.isPhoneNumberChanged()) {
				String profile = DeviceInfo.getDeviceProfile(context);
				if (profile != null) {
					jsonObj.put("Profile", profile);
					pendingFlags |= 0x1;
				}
			}
			// Events are due on a forced send or once the event send time has passed. When collect
			// returns null, a list with only the default event is still attached, but without 0x2,
			// so the reply clears nothing.
			if (forceSend || prefStore.getSendEventTime() < System.currentTimeMillis() ) {
				JSONArray events = EventCollector.collect();
				if (events != null) {
					// The default event is appended unless the session has ended; in that case the
					// ended flag is consumed.
					if (!GlobalState.sessionEnded) {
						events.put(EventCollector.defaultEvent);
					} else {
						GlobalState.sessionEnded = false;
					}
					jsonObj.put("Events", events);
					pendingFlags |= 0x2;
				} else {
					events = new JSONArray();
					events.put(EventCollector.defaultEvent);
					jsonObj.put("Events", events);
				}
			}
			synchronized(GlobalState.class) {
				// Returns null, and sends nothing, unless a profile, collected events or an active
				// session is pending. A lone default event does not count.
				if (pendingFlags != 0 || (GlobalState.sessionActive && !GlobalState.sessionTimedOut)) {
					if (GlobalState.sessionActive && !GlobalState.sessionTimedOut) {
						pendingFlags |= 0x4;
					}
					// The JSON text is deflated into buf. finish writes the compressed tail before
					// toByteArray reads it, or the stream would be cut short.
					byte[] groupData = jsonObj.toString().getBytes();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					DeflaterOutputStream dos = new DeflaterOutputStream(buf);
					dos.write(groupData);
					dos.finish();
					buf.close();
					groupData = buf.toByteArray();
					dos.close();

					// NO_WRAP keeps the Base64 on one line. URL encoding then escapes '+', '/' and
					// '=' so the text stays intact as a form value.
					finalData = Base64.encodeToString(groupData, Base64.NO_WRAP);
					finalData = URLEncoder.encode(finalData, "UTF-8");
				}
			}
		} catch (Exception e) {
			String message = "prepareData Exception: " + e;
			// attemptSend reports the failure, not "nothing due".
			throw new IllegalStateException(message);
		}
		return finalData;
	}
}
