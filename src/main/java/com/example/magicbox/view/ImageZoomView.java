/*
 * View that draws the part of a bitmap selected by a ZoomState and redraws whenever that state
 * notifies. onDraw combines baseScale, the bitmap's aspect ratio over the view's, with the scale
 * and offsets to build a source rectangle in bitmap pixels and a destination rectangle in view
 * pixels. It clips both at the bitmap's edges.
 */
package com.example.magicbox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends View implements Observer {
	private Paint paint;
	private Bitmap bitmap;
	private Rect srcRect;
	private Rect dstRect;
	private ZoomState zoomState;
	private float baseScale;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.srcRect = new Rect();
		this.dstRect = new Rect();

	}

	/**
	 * Example: a 1000x500 bitmap in a 500x500 view gives 2 / 1 = 2. Before layout the view size is
	 * 0 and the result is NaN, which is why onLayout recomputes it.
	 */
	private void updateScale() {
		if (this.bitmap != null) {
			this.baseScale = (float) this.bitmap.getWidth()
					/ this.bitmap.getHeight() / ((float) this.getWidth() / this.getHeight());
		}

	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.updateScale();
		this.invalidate();
	}

	public final void setZoomState(ZoomState zoomState) {
		// Detaching from the previous state stops its changes from redrawing this view; the new
		// zoomState must not be null.
		if (this.zoomState != null) {
			this.zoomState.deleteObserver(this);
		}

		this.zoomState = zoomState;
		this.zoomState.addObserver(this);
		this.invalidate();
	}

	protected void onDraw(Canvas canvas) {
		if (this.bitmap != null && this.zoomState != null) {
			int viewWidth = this.getWidth();
			int viewHeight = this.getHeight();
			int bitmapWidth = this.bitmap.getWidth();
			int bitmapHeight = this.bitmap.getHeight();
			float offsetX = this.zoomState.getOffsetX();
			float offsetY = this.zoomState.getOffsetY();
			// zoomX and zoomY are view pixels per bitmap pixel. Continuing the example at scale 1
			// with offsets 0.5, both are 0.5 and the source spans x 0..1000 and y -250..750.
			// Clipping then turns the destination into rows 125..375, which letterboxes the image.
			float zoomX = viewWidth
					* this.zoomState.getVisibleWidth(this.baseScale)
					/ bitmapWidth;
			float zoomY = viewHeight
					* this.zoomState.getVisibleHeight(this.baseScale)
					/ bitmapHeight;
			// offsetX and offsetY name the bitmap point shown at the view's centre, as fractions
			// of the bitmap size.
			this.srcRect.left = (int) (offsetX * bitmapWidth - viewWidth / (2.0F * zoomX));
			this.srcRect.top = (int) (offsetY * bitmapHeight - viewHeight / (2.0F * zoomY));
			this.srcRect.right = (int) (viewWidth / zoomX + this.srcRect.left);
			this.srcRect.bottom = (int) (viewHeight / zoomY + this.srcRect.top);
			// The canvas is the view's own, so the screen window starts at 0,0.
			this.dstRect.left = 0;
			this.dstRect.top = 0;
			this.dstRect.right = viewWidth;
			this.dstRect.bottom = viewHeight;
			if (this.srcRect.left < 0) {
				this.dstRect.left = (int) (this.dstRect.left + (-this.srcRect.left) * zoomX);
				this.srcRect.left = 0;
			}

			if (this.srcRect.right > bitmapWidth) {
				this.dstRect.right = (int) (this.dstRect.right - (this.srcRect.right - bitmapWidth) * zoomX);
				this.srcRect.right = bitmapWidth;
			}

			if (this.srcRect.top < 0) {
				this.dstRect.top = (int) (this.dstRect.top + (-this.srcRect.top) * zoomY);
				this.srcRect.top = 0;
			}

			if (this.srcRect.bottom > bitmapHeight) {
				this.dstRect.bottom = (int) (this.dstRect.bottom - (this.srcRect.bottom - bitmapHeight) * zoomY);
				this.srcRect.bottom = bitmapHeight;
			}

			canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, this.paint);
		}

	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.updateScale();
	}

	/**
	 * Every notifyObservers that follows a change schedules a redraw.
	 */
	public void update(Observable observable, Object data) {
		this.invalidate();
	}
}
