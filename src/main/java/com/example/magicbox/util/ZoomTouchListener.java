/*
 * Touch listener that pans a shared ZoomState with one finger and zooms it with two, calling
 * notifyObservers after each change so observers redraw. setZoomState must be called before the
 * first move event.
 */
package com.example.magicbox.util;

import android.view.MotionEvent;
import android.view.View;

import com.example.magicbox.view.ZoomState;

public final class ZoomTouchListener implements View.OnTouchListener {
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private float lastSpan;
	
	private final float zoomStep = 0.8F;
	
	private ZoomState zoomState;

	public final void setZoomState(ZoomState zoomState) {
		this.zoomState = zoomState;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		boolean result = false;
		// 获取手势动作
		int type = motionEvent.getAction();
		// 获取接触点数量
		int pointCount = motionEvent.getPointerCount();
		if (pointCount == 1) {
			float x = motionEvent.getX();
			float y = motionEvent.getY();
			switch (type) {
			case MotionEvent.ACTION_DOWN: // 按下操作
				downX = x;
				downY = y;
				lastX = x;
				lastY = y;
				// Returning false on down lets the view's own onTouchEvent see the press too.
				return result;
			case MotionEvent.ACTION_MOVE: // 拖动
				float horizontal = motionEvent.getX();
				float vertical = motionEvent.getY();
				// Motion is taken as a fraction of the view size and scaled by 0.8. Dragging 100
				// px right on a 500 px wide view lowers offsetX by 0.2 * 0.8 = 0.16, so the image
				// follows the finger.
				float dx = (horizontal - lastX) / view.getWidth();
				float dy = (vertical - lastY) / view.getHeight();
				zoomState.setOffsetX(zoomState.getOffsetX() - (dx * zoomStep));
				zoomState.setOffsetY(zoomState.getOffsetY() - (dy * zoomStep));
				zoomState.notifyObservers();
				lastX = horizontal;
				lastY = vertical;
				break;
			case MotionEvent.ACTION_UP: // 放开操作
				// An up exactly where the press began counts as a tap and is passed on by
				// returning false.
				if (motionEvent.getX() == downX && motionEvent.getY() == downY) {
					result = false;
					return result;
				}
				break;
			}
		}

		if (pointCount == 2) {
			float x = motionEvent.getX(motionEvent.getPointerId(0));
			float y = motionEvent.getY(motionEvent.getPointerId(0));
			float x2 = motionEvent.getX(motionEvent.getPointerId(1));
			float y2 = motionEvent.getY(motionEvent.getPointerId(1));
			float span = (float) Math.pow(Math.pow((x - x2), 2)
					+ Math.pow((y - y2), 2), 0.5);
			switch (type) {
			case MotionEvent.ACTION_POINTER_1_DOWN: // 第二个手指按下操作
			case MotionEvent.ACTION_POINTER_2_DOWN:
				lastSpan = span;
				break;
			// When one finger lifts, the other finger's position becomes lastX/lastY, so the next
			// one-finger drag does not jump.
			case MotionEvent.ACTION_POINTER_1_UP:
				lastX = x2;
				lastY = y2;
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Scale follows the ratio of finger distances: spreading from 200 to 250 px apart
				// takes scale 1.0 to 1.25.
				zoomState.setScale(zoomState.getScale() * span / lastSpan);
				zoomState.notifyObservers();
				lastSpan = span;
				break;
			}
		}
		result = true;
		return result;
	}
}
