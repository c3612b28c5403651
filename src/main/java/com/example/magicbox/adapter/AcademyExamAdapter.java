/*
 * Binds exam listings to an expandable list where each group is a date string and each child is an
 * ExamBean. groups and children are parallel lists: at each group index, children holds the list
 * of ExamBean rows for that date. Group rows and child rows reuse recycled views by keeping holder
 * objects in the view tags. Child images all go through one ImageLoader created with the adapter.
 * getHeaderState and configureHeader implement ExpandableItemBinder: they give the list a header
 * state per position and fill a header view with the same text and styling as the group row.
 */
package com.example.magicbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.bean.ExamBean;
import com.example.magicbox.image.ImageLoader;
import com.example.magicbox.util.CommonUtils;
import com.example.magicbox.util.DebugLogger;
import com.example.magicbox.view.CustomExpandableListView;
import com.example.magicbox.view.ExpandableItemBinder;

import java.util.ArrayList;
import java.util.HashMap;

public final class AcademyExamAdapter extends BaseExpandableListAdapter implements ExpandableItemBinder {
	private Context context;
	private CustomExpandableListView listView;
	private ArrayList groups;
	private ArrayList children;
	private HashMap cache = new HashMap();
	private ImageLoader imageLoader;

	public AcademyExamAdapter(Context context,
			CustomExpandableListView listView,
			ArrayList groups, ArrayList children) {
		this.context = context;
		this.listView = listView;
		this.groups = groups;
		this.children = children;
		this.imageLoader = new ImageLoader(this.context);
	}

	/**
	 * Returns 2 when childPosition is the group's last child, 0 when childPosition is -1 and the
	 * group is collapsed, and 1 otherwise. With three children, position 2 gives 2 and position 0
	 * gives 1. A group with no children has last index -1, so -1 gives 2 even when the group is
	 * collapsed.
	 */
	@Override
	public final int getHeaderState(int groupPosition, int childPosition) {
		int type;
		if (childPosition == getChildrenCount(groupPosition) - 1)
			type = 2;
		else {
			if ((childPosition == -1) && (!this.listView.isGroupExpanded(groupPosition)))
				type = 0;
			else {
				type = 1;
			}
		}
		return type;
	}

	/**
	 * Repeats getGroupView's text, background and cleared compound drawables so the header matches
	 * the group row it stands for.
	 */
	@Override
	public final void configureHeader(View view, int groupPosition) {
		TextView pinnedView = (TextView) view.findViewById(R.id.group_tv);
		pinnedView.setBackgroundResource(R.drawable.dtimebg);
		pinnedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		String time = (String) this.groups.get(groupPosition);
		time = CommonUtils.formatMonthDay(time);
		pinnedView.setText(time + "  考试");
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return 0L;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		AcademyChildHolder holder;
		// children must hold an ExamBean at this group and child index, or the casts or lookups
		// throw.
		ExamBean detailBean = (ExamBean) ((ArrayList) this.children
				.get(groupPosition)).get(childPosition);
		if (convertView == null) {
			// Passing parent with false gives the row the parent's layout params without attaching
			// it, since the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.academy_province_item, parent, false);
			holder = new AcademyChildHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.pic_img);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.academy_name);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.academy_type);
			holder.locationView = (TextView) convertView
					.findViewById(R.id.academy_location);
			convertView.setTag(holder);
		} else {
			holder = (AcademyChildHolder) convertView.getTag();
		}
		holder.nameView.setText(detailBean.school);
		holder.typeView.setText("考试项目：" + detailBean.subject);
		holder.locationView.setText("报名时间："
				+ CommonUtils.formatMonthDay(detailBean.registrationTime) + "-"
				+ CommonUtils.formatMonthDay(detailBean.registrationDeadlineTime));
		// imageUrl must be non-null; empty loads nothing and clears a recycled row's earlier
		// image.
		if (!detailBean.imageUrl.equals("")) {
			DebugLogger.logInfo(this.context, "bitmap", detailBean.imageUrl);
		}
		this.imageLoader.display(detailBean.imageUrl, holder.image);
		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		int count;
		// A null or empty groups list gives 0 without touching children. Otherwise children needs
		// a list at groupPosition; for example, a list of size 4 at index 1 gives 4 for group 1.
		if ((this.groups == null) || (this.groups.size() == 0))
			count = 0;
		else
			count = ((ArrayList) this.children.get(groupPosition)).size();
		return count;
	}

	public final Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	public final int getGroupCount() {
		// Unlike getChildrenCount, this requires groups to be non-null.
		return this.groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return 0L;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		AcademyGroupHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so inflate ignores the layout attributes on the layout's
			// root.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.academy_list_group_item, null);
			holder = new AcademyGroupHolder(this);
			holder.title = ((TextView) convertView.findViewById(R.id.group_tv));
			convertView.setTag(holder);
		} else {
			holder = (AcademyGroupHolder) convertView.getTag();
		}
		String time = (String) this.groups.get(groupPosition);
		time = CommonUtils.formatMonthDay(time);
		holder.title.setText(time + "  考试");
		// Set on every bind, so a recycled row always ends with this background and no compound
		// drawables.
		holder.title.setBackgroundResource(R.drawable.dtimebg);
		holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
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
}
