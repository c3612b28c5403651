/*
 * Binds provinces to an expandable list. groups holds CharSequence headings, and children holds,
 * at each group index, a list of HashMaps whose "province" entry labels a child row. Rows are
 * recycled through holder objects kept in view tags. getHeaderState and configureHeader implement
 * ExpandableItemBinder, and the header shows only the group's text. As a View.OnClickListener,
 * onClick reads an id and a name from the clicked view's tag and starts AcademyDetailActivity with
 * them.
 */
package com.example.magicbox.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.activity.AcademyDetailActivity;
import com.example.magicbox.view.ExpandableItemBinder;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProvinceListAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener, ExpandableItemBinder {
	private Context context;
	/**
	 * Shared by all rows and reassigned each time a child row is inflated, so it refers to the
	 * most recently inflated row's point image.
	 */
	ImageView pointImage;
	private ExpandableListView listView;
	private ArrayList groups;
	private ArrayList children;
	private HashMap cache = new HashMap();

	public ProvinceListAdapter(Context context,
			ExpandableListView listView, ArrayList groups,
			ArrayList children) {
		this.context = context;
		this.listView = listView;
		this.groups = groups;
		this.children = children;
	}

	/**
	 * Same rule as AcademyExamAdapter: 2 for the last child, 0 for -1 on a collapsed group, and 1
	 * otherwise. A group with no children has last index -1, so -1 gives 2.
	 */
	@Override
	public final int getHeaderState(int groupPosition, int childPosition) {
		int type;
		if (childPosition == getChildrenCount(groupPosition) - 1)
			type = 2;
		else {
			if ((childPosition == -1)
					&& (!this.listView.isGroupExpanded(groupPosition)))
				type = 0;
			else {
				type = 1;
			}
		}
		return type;
	}

	/**
	 * Sets only the text, so the header keeps whatever background its layout gives it.
	 */
	@Override
	public final void configureHeader(View view, int groupPosition) {
		((TextView) view.findViewById(R.id.group_tv))
				.setText((CharSequence) this.groups.get(groupPosition));
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return 0L;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ProvinceChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.academy_list_child_item, null);
			holder = new ProvinceChildHolder(this);
			pointImage = ((ImageView) convertView.findViewById(R.id.point_img));
			holder.frame = (FrameLayout)convertView.findViewById(R.id.child_frame);
			holder.label = (TextView)convertView.findViewById(R.id.child_tv);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceChildHolder) convertView.getTag();
		}
		// The frame is hidden and the label shown on every bind.
		holder.frame.setVisibility(View.GONE);
		holder.label.setVisibility(View.VISIBLE);
		// A value under "province" that is not a CharSequence throws ClassCastException.
		holder.label.setText((CharSequence) ((HashMap) ((ArrayList) this.children
				.get(groupPosition)).get(childPosition)).get("province"));
		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		// children must hold a list for every group index; unlike AcademyExamAdapter
		// there is no empty check.
		return ((ArrayList) this.children.get(groupPosition)).size();
	}

	public final Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return 0L;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ProvinceGroupHolder holder;
		CharSequence groupName;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.province_list_group, null);
			holder = new ProvinceGroupHolder(this);
			holder.title = ((TextView) convertView.findViewById(R.id.group_tv));
			convertView.setTag(holder);
		} else {
			holder = (ProvinceGroupHolder) convertView.getTag();
		}
		groupName = (CharSequence) this.groups.get(groupPosition);
		holder.title.setText(groupName);
		return convertView;
	}

	/**
	 * Every group and child id is 0, so ids cannot be stable.
	 */
	public final boolean hasStableIds() {
		return false;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public final void onClick(View view) {
		// The tag must be a String or null; any other type throws ClassCastException.
		String tag = (String) view.getTag();
		// tag format: "<academyId>#<academyName>"
		if ((tag != null) && (tag.contains("#"))) {
			// For "12#Alpha", academyId is "12" and academyName is "Alpha", and any further '#'
			// parts are ignored. The name must be non-empty, because split drops trailing empty
			// strings and "12#" yields a single part.
			String[] parts = tag.split("#");
			String academyId = parts[0];
			String academyName = parts[1];
			Intent intent = new Intent();
			intent.setClass(this.context, AcademyDetailActivity.class);
			intent.putExtra("academyId", academyId);
			intent.putExtra("academyName", academyName);
			this.context.startActivity(intent);
		}
	}
}
