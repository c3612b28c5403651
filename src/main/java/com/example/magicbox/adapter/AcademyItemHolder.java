/*
 * Caches one row's image and three text views so AcademyListAdapter2 rebinds recycled rows without
 * repeated lookups.
 */
package com.example.magicbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AcademyItemHolder {
	final AcademyListAdapter2 adapter;
	ImageView image;

	AcademyItemHolder(AcademyListAdapter2 adapter) {
		this.adapter = adapter;
	}

	TextView locationView;
	TextView nameView;
	TextView typeView;
}
