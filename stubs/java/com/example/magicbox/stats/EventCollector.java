/*
 * Stand-in for the third-party analytics SDK (CNZZ): the collected events, kept in memory as JSON
 * array texts.
 */
package com.example.magicbox.stats;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class EventCollector {
	/** Added to each batch unless a session just ended. */
	public static final JSONArray defaultEvent = new JSONArray();

	private static final List events = new ArrayList();

	private EventCollector() {
	}

	static synchronized void addEvent(String event) {
		events.add(event);
	}

	/** The events collected so far, or null when there are none. */
	public static synchronized JSONArray collect() {
		if (events.isEmpty()) {
			return null;
		}
		JSONArray result = new JSONArray();
		for (int i = 0; i < events.size(); i++) {
			try {
				result.put(new JSONArray((String) events.get(i)));
			} catch (JSONException e) {
				// An event that is not a JSON array is left out.
			}
		}
		return result;
	}

	public static synchronized void clearEvents() {
		events.clear();
	}
}
