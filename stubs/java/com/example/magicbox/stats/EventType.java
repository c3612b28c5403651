/*
 * Stand-in for the third-party analytics SDK (CNZZ): the event kinds StatsReporter uses.
 */
package com.example.magicbox.stats;

public enum EventType {
	SENT_DATA(1),
	USER_ACC_LONG(2);

	private final int code;

	EventType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
