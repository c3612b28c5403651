/*
 * Shows calendar cells from a list of HashMaps, taking each cell's text from the map's "day"
 * entry. Cells are recycled through CalendarDayHolder tags.
 */
package com.example.magicbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.magicbox.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class CalendarDayAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList items = null;

	public CalendarDayAdapter(Context context, ArrayList items) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CalendarDayHolder holder;
		// Every item must be a HashMap; a missing "day" key and a null value both read as null.
		HashMap item = (HashMap) this.items.get(position);
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.pop_calendar_item,
					null);
			holder = new CalendarDayHolder(this);
			holder.dayView = (TextView) convertView
					.findViewById(R.id.tv_calendar_day);
			convertView.setTag(holder);
		} else {
			holder = (CalendarDayHolder) convertView.getTag();
		}
		// The empty text keeps a recycled cell from showing its previous day. Any non-null value
		// goes through toString, so Integer 7 becomes "7".
		if (item.get("day") != null) {
			String day = item.get("day").toString();
			holder.dayView.setText(day);
		} else {
			holder.dayView.setText("");
		}
		return convertView;
	}
}
