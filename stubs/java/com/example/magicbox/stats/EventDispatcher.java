/*
 * Stand-in for the third-party analytics SDK (CNZZ): its event dispatcher, which here only hands
 * each event to EventCollector.
 */
package com.example.magicbox.stats;

public final class EventDispatcher {
	private static final EventDispatcher instance = new EventDispatcher();

	private EventDispatcher() {
	}

	public static EventDispatcher getInstance() {
		return instance;
	}

	/** what, arg1 and arg2 are the SDK's message codes; only the event text is kept. */
	public void postMessage(int what, int arg1, int arg2, String event) {
		EventCollector.addEvent(event);
	}
}
