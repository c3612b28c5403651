/*
 * Shows a list of image paths as an endless gallery. The reported count is Integer.MAX_VALUE, and
 * each position maps back into the list by remainder, so scrolling keeps cycling through the same
 * images. Each image is loaded by its path through the adapter's own ImageLoader.
 */
package com.example.magicbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.magicbox.image.ImageLoader;
import com.example.magicbox.view.CustomGallery;

import java.util.ArrayList;

public final class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList images;
	private CustomGallery gallery;
	private ImageLoader imageLoader;

	public GalleryImageAdapter(Context context, CustomGallery gallery,
			ArrayList data) {
		this.context = context;
		this.gallery = gallery;
		this.images = data;
		this.imageLoader = new ImageLoader(context);
	}

	/**
	 * The image list must not be empty, since getView takes the position modulo its size.
	 */
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		} else {
			img = (ImageView) convertView;
		}
		// Example: with 4 paths, position 10 shows path 10 % 4 = 2, and position 12 wraps back to
		// path 0.
		int imgIndex = (position % images.size());
		String imgPath = (String) images.get(imgIndex);
		imageLoader.display(imgPath, img);
		return img;
	}
}
