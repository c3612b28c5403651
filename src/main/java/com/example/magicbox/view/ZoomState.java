/*
 * Observable zoom state: a scale of at least 1 and a view centre given as fractions of the bitmap.
 * Setters only mark a change; observers hear of it when the caller invokes notifyObservers.
 */
package com.example.magicbox.view;

import java.util.Observable;

public final class ZoomState extends Observable {
	private float offsetX;
	private float scale;
	private float offsetY;

	public ZoomState() {
		this.scale = 1.0F;
		this.offsetX = 0.5F;
		this.offsetY = 0.5F;
	}

	public final float getScale() {
		return this.scale;
	}

	public final void setScale(float scale) {
		if (this.scale != scale) {
			// Example: setScale(0.7) gives scale 1, and reaching 1 recentres both offsets at 0.5.
			this.scale = scale < 1.0F ? 1.0F : scale;
			if (this.scale == 1.0F) {
				this.offsetX = 0.5F;
				this.offsetY = 0.5F;
			}

			this.setChanged();
		}
	}

	public final float getOffsetX() {
		return this.offsetX;
	}

	public final void setOffsetX(float offsetX) {
		// At scale 1 the offsets stay fixed, so an unzoomed image cannot be panned.
		if (this.scale != 1.0F) {
			if (this.offsetX != offsetX) {
				this.offsetX = offsetX;
				this.setChanged();
			}
		}
	}

	public final float getOffsetY() {
		return this.offsetY;
	}

	public final void setOffsetY(float offsetY) {
		if (this.scale != 1.0F) {
			if (this.offsetY != offsetY) {
				this.offsetY = offsetY;
				this.setChanged();
			}
		}
	}

	/**
	 * For an aspect ratio a above 1 this returns the scale, and below 1 it returns the scale times
	 * a; getVisibleHeight mirrors it.
	 */
	public final float getVisibleWidth(float scale) {
		return Math.min(this.scale, scale * this.scale);
	}

	public final float getVisibleHeight(float scale) {
		return Math.min(this.scale, this.scale / scale);
	}
}
