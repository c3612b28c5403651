/*
 * Vertical index bar that draws its 27 entries in equal rows. On a press or drag it maps the touch
 * to an entry, finds the first equal string in the list given to setData, and reports that list
 * index to a GroupSelectListener.
 */
package com.example.magicbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CustomLetterView extends View {
	private DisplayMetrics metrics;
	private String[] letters = { "热", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	private ArrayList items;
	private GroupSelectListener listener;

	public CustomLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnLetterSelectedListener(GroupSelectListener listener) {
		this.listener = listener;
	}

	public final void setData(ArrayList items, DisplayMetrics metrics) {
		this.items = items;
		this.metrics = metrics;
	}

	/**
	 * Every event is consumed without calling super, so onTouchEvent and any OnTouchListener are
	 * never reached this way.
	 */
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		float y = motionEvent.getY();
		int count;
		switch (action) {
		case MotionEvent.ACTION_DOWN:

		case MotionEvent.ACTION_MOVE:
			// Example: a 540 px bar touched at y = 110 gives (int)(110 / 540 * 27) = 5, the entry
			// "E".
			int position = (int) (y / this.getHeight() * this.letters.length);
			if (listener != null && items != null) {
				// Position 0, the first entry, is never reported; when no item matches, the touch
				// is still consumed and nothing is reported.
				if (position > 0 && position < this.letters.length) {
					count = items.size();
					for (int index = 0; index < count; ++index) {
						if (((String) items.get(index)).equals(this.letters[position])) {
							listener.onLetterSelected(index);
							return true;
						}
					}

					return true;
				}
			}
			break;
		}

		return true;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items != null) {
			Paint paint = new Paint();
			paint.setColor(0xFF6B6B6B);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(12.0F);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			int length = letters.length;
			float density = metrics.density;
			// Row height is the view height divided by 27, rounded down. Baselines sit at row
			// bottoms, centred 16 dp from the left, in 12 px text not scaled by density.
			int height = this.getHeight() / length;
			for (int index = 0; index < length; ++index)
				canvas.drawText(letters[index], 16.0F * density, (index + 1) * height, paint);
		}

	}

	public boolean onTouchEvent(MotionEvent e) {
		return super.onTouchEvent(e);
	}
}
