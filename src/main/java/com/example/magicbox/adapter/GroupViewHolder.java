/*
 * Keeps a group row's title view so AcademyExpandableAdapter can reset its text on reuse.
 */
package com.example.magicbox.adapter;

import android.widget.TextView;

final class GroupViewHolder {
	final AcademyExpandableAdapter adapter;
	TextView title;
	
	GroupViewHolder(AcademyExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
