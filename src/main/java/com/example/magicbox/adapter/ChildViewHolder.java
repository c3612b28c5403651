/*
 * Keeps a child row's frame, label and logo gallery so AcademyExpandableAdapter can switch between
 * the two and reuse the row through its tag.
 */
package com.example.magicbox.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.magicbox.view.CustomGallery;

final class ChildViewHolder {
	final AcademyExpandableAdapter adapter;
	FrameLayout frame;
	TextView label;
	CustomGallery gallery;	
	
	ChildViewHolder(AcademyExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
