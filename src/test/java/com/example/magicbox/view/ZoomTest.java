package com.example.magicbox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.example.magicbox.util.ZoomTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ZoomState's limits, ZoomTouchListener's drag and pinch, and where ImageZoomView draws: the zoom view rests on them. */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {

	@Test
	public void zoomStateKeepsScaleAtLeastOneAndPansOnlyWhenZoomed() {
		ZoomState state = new ZoomState();
		state.setOffsetX(0.2f);
		state.setOffsetY(0.2f);
		assertEquals(0.5f, state.getOffsetX(), 0f);
		assertEquals(0.5f, state.getOffsetY(), 0f);
		state.setScale(2f);
		state.setOffsetX(0.2f);
		state.setOffsetY(0.7f);
		assertEquals(0.2f, state.getOffsetX(), 0f);
		assertEquals(0.7f, state.getOffsetY(), 0f);
		state.setScale(0.5f);
		assertEquals(1f, state.getScale(), 0f);
		assertEquals(0.5f, state.getOffsetX(), 0f);
		assertEquals(0.5f, state.getOffsetY(), 0f);
		assertTrue(state.hasChanged());
		state.notifyObservers();
		state.setScale(1f);
		assertFalse(state.hasChanged());
	}

	@Test
	public void dragMovesOffsetsAgainstFingerAndPinchScalesBySpan() {
		ZoomState state = new ZoomState();
		state.setScale(2f);
		ZoomTouchListener listener = new ZoomTouchListener();
		listener.setZoomState(state);
		View view = new View(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 500, 400);
		// a tap (up where it went down) is left to the click listener
		assertFalse(listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 10, 10)));
		assertFalse(listener.onTouch(view, touch(MotionEvent.ACTION_UP, 10, 10)));

		listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 100, 100));
		assertTrue(listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 200, 50)));
		assertEquals(0.5f - 100f / 500 * 0.8f, state.getOffsetX(), 1e-5f);
		assertEquals(0.5f + 50f / 400 * 0.8f, state.getOffsetY(), 1e-5f);

		listener.onTouch(view, pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		listener.onTouch(view, pinch(MotionEvent.ACTION_MOVE, 150));
		assertEquals(3f, state.getScale(), 1e-5f);
		listener.onTouch(view, pinch(MotionEvent.ACTION_MOVE, 75));
		assertEquals(1.5f, state.getScale(), 1e-5f);
	}

	@Test
	public void zoomViewDrawsInItsOwnCoordinatesWhereverItIsLaidOut() {
		ImageZoomView view = new ImageZoomView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 100, 400, 500);
		view.setBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		view.setZoomState(new ZoomState());
		Rect drawn = new Rect();
		view.onDraw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn.set(dst);
			}
		});
		assertEquals(new Rect(0, 0, 400, 400), drawn);
	}

	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/** Two fingers at the same height, span pixels apart. */
	static MotionEvent pinch(int action, float span) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + i * span;
			coords[i].y = 200;
		}
		return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
