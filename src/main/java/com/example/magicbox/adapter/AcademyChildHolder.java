/*
 * Caches one exam row's image and three text views so AcademyExamAdapter can rebind a recycled row
 * without repeated lookups.
 */
package com.example.magicbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AcademyChildHolder {
	final AcademyExamAdapter adapter;
	ImageView image;

	AcademyChildHolder(AcademyExamAdapter adapter) {
		this.adapter = adapter;
	}

	TextView locationView;
	TextView nameView;
	TextView typeView;
}
