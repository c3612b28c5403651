/*
 * Opens Gallery_Details once the click animation ends, passing the clicked position and the
 * adapter's showDetails flag as the "position" and "flag" extras.
 */
package com.example.magicbox.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;

import com.example.magicbox.activity.Gallery_Details;

final class GalleryOpenListener implements Animation.AnimationListener {
	final GridItemClickListener clickHandler;

	GalleryOpenListener(GridItemClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	/**
	 * Starting the activity here rather than in onClick lets the animation play fully before the
	 * new screen appears.
	 */
	public final void onAnimationEnd(Animation animation) {
		Intent intent = new Intent();
		intent.setClass(this.clickHandler.adapter.context,
				Gallery_Details.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", this.clickHandler.position);
		bundle.putBoolean("flag", this.clickHandler.adapter.showDetails);
		intent.putExtras(bundle);
		this.clickHandler.adapter.context.startActivity(intent);
	}

	/**
	 * Only the end of the animation matters.
	 */
	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
