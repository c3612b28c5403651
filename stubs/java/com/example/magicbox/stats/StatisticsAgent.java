/*
 * Stand-in for the third-party analytics SDK (CNZZ), which can't be had here: only what
 * BaseActivity and StatsReporter use. The app ships no analytics key, so StatsReporter builds and
 * posts nothing.
 */
package com.example.magicbox.stats;

import android.content.Context;

/**
 * Every screen reports its resume and pause here; a pause runs StatsReporter.send(false) on a
 * background thread.
 */
public final class StatisticsAgent implements Runnable {

	private StatisticsAgent() {
	}

	public static void onResume(Context context) {
		synchronized (GlobalState.class) {
			GlobalState.appContext = context.getApplicationContext();
			GlobalState.sessionActive = true;
			// A new session is not marked yet.
			GlobalState.sessionTimedOut = false;
		}
	}

	public static void onPause(Context context) {
		synchronized (GlobalState.class) {
			GlobalState.appContext = context.getApplicationContext();
			GlobalState.sessionActive = false;
			GlobalState.sessionEnded = true;
		}
		new Thread(new StatisticsAgent()).start();
	}

	public void run() {
		StatsReporter.send(false);
	}
}
