/*
 * Caches the title view of one recycled province group row.
 */
package com.example.magicbox.adapter;

import android.widget.TextView;

final class ProvinceGroupHolder {
	ProvinceGroupHolder(ProvinceListAdapter adapter) {
		this.adapter = adapter;
	}

	final ProvinceListAdapter adapter;
	TextView title;
}
