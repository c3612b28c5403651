/*
 * Shows gallery items as square cells, each with a title and an image loaded through ImageLoader.
 * Clicking an image hands off to GridItemClickListener, which animates the view. Through
 * GalleryOpenListener, it then opens the details screen with the cell's position and the
 * showDetails flag. context and showDetails are package-private so those listeners can read them.
 */
package com.example.magicbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.magicbox.R;
import com.example.magicbox.bean.GalleryItem;
import com.example.magicbox.image.ImageLoader;
import com.example.magicbox.util.DebugLogger;

import java.util.List;

public final class DemoGridAdapter extends BaseAdapter {
	Context context;
	ImageLoader imageLoader;
	List items;
	private int itemSize;
	boolean showDetails;

	/**
	 * The cell side is fixed here: a screenWidth of 720 gives 720 / 2 - 6 = 354. Integer division
	 * drops the half pixel for odd widths.
	 */
	public DemoGridAdapter(Context context, int screenWidth, List items,
			boolean showDetails) {
		imageLoader = new ImageLoader(context);
		this.context = context;
		this.items = items;
		// two columns, minus a small margin
		this.itemSize = screenWidth / 2 - 6;
		this.showDetails = showDetails;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return ((GalleryItem) this.items.get(position)).getImageUrl();
	}

	/**
	 * The id is the item's hashCode, so ids are only as distinct as GalleryItem's hashCode.
	 */
	public final long getItemId(int position) {
		return ((GalleryItem) this.items.get(position)).hashCode();
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		DemoGridHolder demoGridHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.demo_grid_item, parent, false);
			demoGridHolder = new DemoGridHolder();
			demoGridHolder.frame = ((FrameLayout) convertView
					.findViewById(R.id.img_frame));
			// The square size is set only at inflation because recycled cells keep it. The params
			// type assumes the frame sits in a LinearLayout.
			demoGridHolder.frame.setLayoutParams(new LinearLayout.LayoutParams(
					this.itemSize, this.itemSize));
			demoGridHolder.image = ((ImageView) convertView
					.findViewById(R.id.img_item));
			demoGridHolder.title = ((TextView) convertView
					.findViewById(R.id.img_item_title));
			convertView.setTag(demoGridHolder);
		} else {
			demoGridHolder = (DemoGridHolder) convertView.getTag();
		}
		demoGridHolder.title.setText(((GalleryItem) this.items.get(position))
				.getTitle());
		this.imageLoader.display(((GalleryItem) this.items.get(position)).getImageUrl(),
				demoGridHolder.image);
		if (demoGridHolder.image != null) {
			DebugLogger.logError(this.context, "点击后的监听", ""
					+ this.items.get(position));
			// A new listener is set on every bind so a recycled cell opens its current position,
			// not the one it was inflated for.
			GridItemClickListener itemClickListener = new GridItemClickListener(
					this, position);
			demoGridHolder.image.setOnClickListener(itemClickListener);
		} else {
			Toast.makeText(this.context, "erro pic", Toast.LENGTH_SHORT).show();
		}
		return convertView;
	}
}
