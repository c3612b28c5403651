/*
 * Keeps the four views of one row so AcademyProvinceAdapter can refill a recycled row without
 * finding them again.
 */
package com.example.magicbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProvinceViewHolder {
	
	TextView name;
    TextView type;
    TextView location;
    ImageView image;
    
    final AcademyProvinceAdapter adapter;

    ProvinceViewHolder(AcademyProvinceAdapter adapter) {
        this.adapter =adapter;
    }
}
