/*
 * Caches the title view of one recycled group row for AcademyExamAdapter.
 */
package com.example.magicbox.adapter;

import android.widget.TextView;

final class AcademyGroupHolder {
	final AcademyExamAdapter adapter;
	TextView title;

	AcademyGroupHolder(AcademyExamAdapter adapter) {
		this.adapter = adapter;
	}
}
