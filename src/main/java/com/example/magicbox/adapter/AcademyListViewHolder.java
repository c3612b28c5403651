/*
 * Keeps the four views of one academy row so AcademyListAdapter can refill a recycled row without
 * finding them again.
 */
package com.example.magicbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AcademyListViewHolder {
	TextView name;
    TextView type;
    TextView location;
    ImageView image;
    
    final AcademyListAdapter adapter;

    AcademyListViewHolder(AcademyListAdapter adapter) {
        this.adapter =adapter;
    }
}
