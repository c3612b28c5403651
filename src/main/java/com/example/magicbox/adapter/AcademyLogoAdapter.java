/*
 * Supplies a fixed set of nine academy logos to a gallery. Each logo is an ImageView whose tag is
 * the "id#name" string that AcademyExpandableAdapter's click handler splits. The constructor
 * builds the entries once, as maps holding a drawable resource under "res" and the tag under
 * "tag".
 */
package com.example.magicbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.magicbox.R;
import com.example.magicbox.view.CustomGallery;

import java.util.ArrayList;
import java.util.HashMap;

public final class AcademyLogoAdapter extends BaseAdapter {

	private Context context;
	private CustomGallery gallery;
	private ArrayList items;
	
	
	public AcademyLogoAdapter(Context context, CustomGallery gallery) {
		this.context = context;
		this.gallery = gallery;
		
		items = new ArrayList();
		addItem(R.drawable.brem_zymy, "16#中央美术学院");
		addItem(R.drawable.brem_qhdx, "17#清华大学美术学院");
		addItem(R.drawable.brem_zgmy, "155#中国美术学院");
		addItem(R.drawable.brem_gzmy, "293#广州美术学院");
		addItem(R.drawable.brem_scmy, "388#四川美术学院");
		addItem(R.drawable.brem_hbmy, "232#湖北美术学院");
		addItem(R.drawable.brem_tjmy, "176#天津美术学院");
		addItem(R.drawable.brem_lxmy, "347#鲁迅美术学院");
		addItem(R.drawable.brem_xamy, "494#西安美术学院");
	}
	
	/**
	 * Call order sets display order. Each tag must have the id before '#' and the name after it,
	 * because the click handler reads both halves.
	 */
	private void addItem(int res, String tag) {
		HashMap item = new HashMap();
		item.put("res", res);
		item.put("tag", tag);
		items.add(item);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int pos) {
		return null;
	}

	/**
	 * The position serves as the id; items are not exposed through getItem.
	 */
	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	/**
	 * A new view fills the gallery cell and FIT_XY stretches the logo to it. A recycled view gets
	 * a new tag and a new picture together, so a click always reads the logo shown.
	 */
	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		ImageView img;
		
		HashMap item = (HashMap)items.get(pos);
		if (convertView == null) {
			img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		} else {
			img = (ImageView) convertView;
		}	
		img.setTag(item.get("tag").toString());
		img.setImageResource((Integer)item.get("res"));
		
		return img;
	}

}
