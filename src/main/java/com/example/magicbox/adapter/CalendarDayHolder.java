/*
 * Caches the day text view of one recycled CalendarDayAdapter cell.
 */
package com.example.magicbox.adapter;

import android.widget.TextView;

final class CalendarDayHolder {
	final CalendarDayAdapter adapter;
	TextView dayView;

	CalendarDayHolder(CalendarDayAdapter adapter) {
		this.adapter = adapter;
	}
}
