/*
 * Gallery that does not act on fling gestures and keeps unselected items fully opaque whatever
 * alpha is requested.
 */
package com.example.magicbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {
	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false leaves the fling unhandled instead of starting Gallery's own fling
		// scroll.
		return false;
	}

	public void setUnselectedAlpha(float alpha) {  
        super.setUnselectedAlpha(1.0f);  
    }
}
