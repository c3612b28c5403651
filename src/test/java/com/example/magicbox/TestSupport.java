package com.example.magicbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: waiting for background work, and opening the activity the app started. */
public final class TestSupport {

	/** Runs the main looper (and its clock) until done holds, for at most 30 seconds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline uses wall time, because idleFor advances the looper's fake clock and would
		// never run out.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The sleep gives real background threads time to finish; idleFor then runs what they
			// posted, and moves delayed tasks 50 ms nearer each turn.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The next activity that the app started, set up as the system would; null when none. */
	public static Activity openNextStarted() throws ClassNotFoundException {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		// Throws ClassCastException if the started component is not an Activity.
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Clicks the row at a flat position of a laid-out list, as a tap does. */
	public static void clickRow(AdapterView list, int position) {
		// Idling first lets pending layout run, so rows exist. getChildAt counts from the first
		// visible row, so the position must be on screen; callers scroll with setSelection first.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}
}
