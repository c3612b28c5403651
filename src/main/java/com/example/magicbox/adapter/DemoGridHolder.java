/*
 * Caches the frame, image and title of one grid cell.
 */
package com.example.magicbox.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class DemoGridHolder {
	FrameLayout frame;
	ImageView image;
	TextView title;
}
