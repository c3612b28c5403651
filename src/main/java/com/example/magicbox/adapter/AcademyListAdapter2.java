/*
 * Binds a flat list of ExamDetailBean entries to rows showing school, type, registration window
 * and an image loaded through ImageLoader. Rows are recycled through AcademyItemHolder objects
 * kept in view tags.
 */
package com.example.magicbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.bean.ExamDetailBean;
import com.example.magicbox.image.ImageLoader;
import com.example.magicbox.util.DebugLogger;

import java.util.ArrayList;

public final class AcademyListAdapter2 extends BaseAdapter {
	/**
	 * Package-private, so classes in this package can read or replace the backing list; getCount
	 * follows its size.
	 */
	ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public AcademyListAdapter2(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader = new ImageLoader(this.context);
	}

	public final int getCount() {
		return this.items.size();
	}

	/**
	 * Returns the boxed position rather than the bean, so callers must look up items themselves.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ExamDetailBean detailBean;
		AcademyItemHolder itemHolder;
		// items must hold an ExamDetailBean at every position below getCount.
		detailBean = (ExamDetailBean) this.items.get(position);
		if (convertView == null) {
			// The parent only supplies layout params and nothing is attached, because the list
			// adds the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.academy_province_item, parent, false);
			itemHolder = new AcademyItemHolder(this);
			itemHolder.image = ((ImageView) convertView
					.findViewById(R.id.pic_img));
			itemHolder.nameView = ((TextView) convertView
					.findViewById(R.id.academy_name));
			itemHolder.typeView = ((TextView) convertView
					.findViewById(R.id.academy_type));
			itemHolder.locationView = ((TextView) convertView
					.findViewById(R.id.academy_location));
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (AcademyItemHolder) convertView.getTag();
		}
		itemHolder.nameView.setText(detailBean.school);
		itemHolder.typeView.setText(detailBean.type);
		// The two registration values are joined raw with "-", without the month-day formatting
		// that AcademyExamAdapter applies.
		itemHolder.locationView.setText(detailBean.registrationTime + "-" + detailBean.registrationDeadlineTime);
		// imageUrl must be non-null; an empty URL clears a recycled row's previous image.
		if (!detailBean.imageUrl.equals("")) {
			DebugLogger.logInfo(this.context, "bitmap", detailBean.imageUrl);
		}
		this.imageLoader.display(detailBean.imageUrl, itemHolder.image);
		return convertView;
	}
}
