/*
 * Binds AcademyDetailBean entries to the academy_province_item row layout that AcademyListAdapter
 * also uses. Name, type and location are written unchanged, and the picture is loaded through an
 * ImageLoader owned by this adapter. Row views are found once per inflated row and kept in a
 * ProvinceViewHolder stored as the row's tag.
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
import com.example.magicbox.bean.AcademyDetailBean;
import com.example.magicbox.image.ImageLoader;
import com.example.magicbox.util.DebugLogger;

import java.util.ArrayList;

public final class AcademyProvinceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private ImageLoader imageLoader;
	
	public AcademyProvinceAdapter(Context ctx, ArrayList items) {
		this.context = ctx;
		this.items = items;
		this.imageLoader = new ImageLoader(this.context);
	}
	
	/**
	 * The list is kept by reference, so the count follows the caller's list.
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * Rows are not looked up by item or id; getView reads the list by position.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates with the parent but does not attach, so the parent's layout params apply. A
	 * recycled row keeps its holder, and all four views are set again on every bind.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View layout;
        ProvinceViewHolder holder;
        final AcademyDetailBean item = (AcademyDetailBean)items.get(position);
        
        if (convertView == null) {
            layout = LayoutInflater.from(context).inflate(R.layout.academy_province_item, parent, false);
            
            holder = new ProvinceViewHolder(this);
            holder.image = (ImageView) layout.findViewById(R.id.pic_img);
            holder.name = (TextView)layout.findViewById(R.id.academy_name);
            holder.type = (TextView)layout.findViewById(R.id.academy_type);
            holder.location = (TextView)layout.findViewById(R.id.academy_location);
            layout.setTag(holder);
        } else {
            layout = convertView;
            holder = (ProvinceViewHolder)layout.getTag();
        }
        
        holder.name.setText(item.name);
        holder.type.setText(item.type);
        holder.location.setText(item.location);
        // An empty image path loads nothing and clears a reused view's earlier picture; a null
        // path throws.
        if(!item.image.equals("")) {
        	DebugLogger.logInfo(context, "bitmap", item.image);
        }
        this.imageLoader.display(item.image, holder.image);
            
        return layout;
	}

}
