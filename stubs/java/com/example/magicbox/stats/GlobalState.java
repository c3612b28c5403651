/*
 * Stand-in for the third-party analytics SDK (CNZZ): its shared state. Read and written under the
 * GlobalState.class lock.
 */
package com.example.magicbox.stats;

import android.content.Context;

public final class GlobalState {
	/** The application context of the last screen that resumed or paused. */
	public static Context appContext;
	/** A screen is between its resume and its pause. */
	public static boolean sessionActive;
	/** The active session has been marked with a sent-data event. */
	public static boolean sessionTimedOut;
	/** A pause ended the session since the last batch was built. */
	public static boolean sessionEnded;

	private GlobalState() {
	}
}
