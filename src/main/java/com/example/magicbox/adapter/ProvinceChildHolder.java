/*
 * Caches the frame and label of one recycled province child row for ProvinceListAdapter.
 */
package com.example.magicbox.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

final class ProvinceChildHolder {
	final ProvinceListAdapter adapter;

	ProvinceChildHolder(ProvinceListAdapter adapter) {
		this.adapter = adapter;
	}

	FrameLayout frame;
	TextView label;
}
