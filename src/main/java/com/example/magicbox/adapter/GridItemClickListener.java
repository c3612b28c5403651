/*
 * Plays R.anim.img on a clicked grid image and chains a GalleryOpenListener that opens the details
 * screen for the stored position.
 */
package com.example.magicbox.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.magicbox.R;

final class GridItemClickListener implements View.OnClickListener {
	final DemoGridAdapter adapter;
	int position;

	public GridItemClickListener(DemoGridAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		Animation animation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.img);
		GalleryOpenListener openListener = new GalleryOpenListener(this);
		// Set before startAnimation so the end callback is already in place when the animation
		// runs.
		animation.setAnimationListener(openListener);
		view.startAnimation(animation);
	}
}
