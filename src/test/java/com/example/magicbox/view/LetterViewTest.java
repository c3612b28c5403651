package com.example.magicbox.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CustomLetterView's letter look-up. */
@RunWith(RobolectricTestRunner.class)
public class LetterViewTest {

	@Test
	public void touchReportsFirstGroupOfTheTouchedLetter() {
		CustomLetterView view = new CustomLetterView(RuntimeEnvironment.getApplication(), null);
		// 27 slots ("热", A..Z) of 10 px each
		view.layout(0, 0, 32, 270);
		List<Integer> selected = new ArrayList<>();
		view.setOnLetterSelectedListener(selected::add);
		view.setData(new ArrayList(Arrays.asList("热", "A", "B", "B", "D")),
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
		touch(view, MotionEvent.ACTION_DOWN, 25); // B: its first entry, 2
		touch(view, MotionEvent.ACTION_MOVE, 15); // A: 1
		touch(view, MotionEvent.ACTION_DOWN, 35); // C has no group
		touch(view, MotionEvent.ACTION_DOWN, 5); // slot 0 is never looked up
		touch(view, MotionEvent.ACTION_UP, 45); // D, but an up selects nothing
		touch(view, MotionEvent.ACTION_MOVE, 275); // below the last slot
		assertEquals(Arrays.asList(2, 1), selected);
	}

	static void touch(CustomLetterView view, int action, float y) {
		assertEquals(true, view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0)));
	}
}
