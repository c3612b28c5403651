/*
 * Feeds an expandable list whose group rows show titles and whose child rows show either a gallery
 * of academy logos or a text label. Every child of group 0 gets a new AcademyLogoAdapter. Children
 * of other groups show the "province" value of a map found in the children list at the same group
 * and child index. The adapter is also the gallery's click listener: it splits the tapped logo's
 * tag and opens AcademyDetailActivity with the id and name. It also tells the list view which
 * header state to use and fills in the header's text.
 */
package com.example.magicbox.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.activity.AcademyDetailActivity;
import com.example.magicbox.util.DebugLogger;
import com.example.magicbox.view.CustomExpandableListView;
import com.example.magicbox.view.CustomGallery;
import com.example.magicbox.view.ExpandableItemBinder;

import java.util.ArrayList;
import java.util.HashMap;

public final class AcademyExpandableAdapter extends BaseExpandableListAdapter
		implements AdapterView.OnItemClickListener, ExpandableItemBinder {

	private ArrayList groups;
	/**
	 * One inner list per group, at the same index as groups; every inner list's size is the
	 * group's child count, including group 0, whose entries are never read.
	 */
	private ArrayList children;
	private Context context;
	private CustomExpandableListView listView;
	private HashMap cache;

	public AcademyExpandableAdapter(Context context,
			CustomExpandableListView listView, ArrayList groups,
			ArrayList children) {
		this.cache = new HashMap();
		this.context = context;
		this.listView = listView;
		this.groups = groups;
		this.children = children;
	}

	/**
	 * Returns 2 for a group's last child, 0 for a group row (child -1) of a collapsed group, and 1
	 * otherwise. Example: with 3 children, child 2 gives 2, child 0 gives 1, and -1 gives 1 when
	 * the group is expanded. The last-child test runs first, so for an empty group -1 equals count
	 * - 1 and the result is 2.
	 */
	@Override
	public final int getHeaderState(int groupPosition, int childPosition) {
		int type = 0;
		int totalCount = getChildrenCount(groupPosition);
		if (childPosition == totalCount - 1) {
			type = 2;
		} else {
			if (childPosition == -1
					&& !listView.isGroupExpanded(groupPosition)) {
				type = 0;
			} else {
				type = 1;
			}
		}
		return type;
	}

	/**
	 * The header view must contain a TextView with the group_tv id, the same id the group rows
	 * use.
	 */
	@Override
	public final void configureHeader(View view, int groupPosition) {
		TextView text = (TextView) view.findViewById(R.id.group_tv);
		text.setText((CharSequence) groups.get(groupPosition));
	}

	/**
	 * Children are not exposed as objects; getChildView reads the children list directly.
	 */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Every row holds both the frame with the gallery and the label, and each bind sets both
	 * visibilities, because a recycled row may come from the other kind of group.
	 */
	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = null;
		ChildViewHolder holder = null;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.academy_list_child_item, null);
			holder = new ChildViewHolder(this);
			holder.frame = (FrameLayout) v.findViewById(R.id.child_frame);
			holder.gallery = (CustomGallery) v.findViewById(R.id.detail_gallery);
			holder.label = (TextView) v.findViewById(R.id.child_tv);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ChildViewHolder) v.getTag();
		}
		// A new logo adapter is built and set on every bind of a group-0 child.
		if (groupPosition == 0) {
			holder.frame.setVisibility(View.VISIBLE);
			holder.label.setVisibility(View.GONE);
			holder.gallery.setOnItemClickListener(this);
			AcademyLogoAdapter logoAdapter = new AcademyLogoAdapter(context, holder.gallery);
			holder.gallery.setAdapter(logoAdapter);
		} else {
			holder.frame.setVisibility(View.GONE);
			holder.label.setVisibility(View.VISIBLE);
			// The map must hold a CharSequence under "province", or the cast in the next line
			// fails.
			ArrayList child = (ArrayList) (children.get(groupPosition));
			HashMap hashMap = (HashMap) (child.get(childPosition));
			holder.label.setText((CharSequence) hashMap.get("province"));
		}
		return v;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		ArrayList child = (ArrayList) children.get(groupPosition);
		return child.size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = null;
		GroupViewHolder holder = null;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.academy_list_group_item, null);
			holder = new GroupViewHolder(this);
			holder.title = (TextView) v.findViewById(R.id.group_tv);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (GroupViewHolder) v.getTag();
		}
		holder.title.setText((CharSequence) groups.get(groupPosition));
		return v;
	}

	/**
	 * Every group and child id is 0, so the ids are reported as unstable.
	 */
	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The tapped view is an ImageView from AcademyLogoAdapter. Its tag joins an id and a name with
	 * '#': a tag "16#name" sends academyId "16" and academyName "name".
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {

		ImageView img = (ImageView) view;
		DebugLogger.logInfo(context, "print", "tag="+img.getTag().toString());
		String tag = img.getTag().toString();
		// tag format: "<academyId>#<academyName>"
		if (tag != null && tag.contains("#")) {
			String[] tagArr = tag.split("#");
			Intent intent = new Intent();
			intent.setClass(context, AcademyDetailActivity.class);
			intent.putExtra("academyId", tagArr[0]);
			intent.putExtra("academyName", tagArr[1]);
			context.startActivity(intent);
		}
	}

}
