/*
 * Shows ten category tiles; tapping one opens GalleryInfoActivity with that category's type number
 * and title. Before each launch the static pictureTitles and pictures lists are cleared. These
 * lists are shared by every instance in the process, so the new category starts with them empty.
 */
package com.example.magicbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.magicbox.R;
import com.example.magicbox.bean.GalleryItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryWall_Activity extends BaseActivity {

    /**
     * Static, so these lists outlive any one instance; the static block creates them once.
     */
    public static List pictureIds ;
    public static List pictureTitles;
    public static List<GalleryItem> pictures;
    public static String lastTitle = null;
    private String wallUrl = "http://service.example/pic/cindex/page/1/type/2";
    private ImageView leftImage1;
    private ImageView leftImage2;
    private ImageView leftImage3;
    private ImageView leftImage4;
    private ImageView leftImage5;
    private ImageView rightImage1;
    private ImageView rightImage2;
    private ImageView rightImage3;
    private ImageView rightImage4;
    private ImageView rightImage5;
    
    static {
    	// Runs once when the class loads, so all instances share these lists.
    	pictures = new ArrayList();
    	pictureTitles = new ArrayList();
    	pictureIds = new ArrayList();
    }

    @Override
    public void onClick(View v) {
        // Types by tile: left column 6, 4, 5, 8, 7 and right column 1, 9, 2, 10, 3, so each value
        // from 1 to 10 is used once.
        if (v.getId() == R.id.gallery_left1) {
        	
            // "type" becomes galleryType in GalleryInfoActivity and "title" becomes its title
            // text.
            Intent intent = new Intent(this, GalleryInfoActivity.class);
            intent.putExtra("type", 6);
            intent.putExtra("title", "色彩静物");
            // Clearing happens before startActivity, so the new screen sees empty lists.
            pictureTitles.clear();
            pictures.clear();
            startActivity(intent);
        } else if (v.getId() == R.id.gallery_left2) {
            Intent i = new Intent(this, GalleryInfoActivity.class);
            i.putExtra("type", 4);
            i.putExtra("title", "人物速写");
            pictureTitles.clear();
            pictures.clear();
            startActivity(i);
        } else if (v.getId() == R.id.gallery_left3) {
            Intent i = new Intent(this, GalleryInfoActivity.class);
            i.putExtra("type", 5);
            i.putExtra("title", "场景速写");
            pictureTitles.clear();
            pictures.clear();
            startActivity(i);
        } else if (v.getId() == R.id.gallery_left4) {
            Intent i = new Intent(this, GalleryInfoActivity.class);
            i.putExtra("type", 8);
            i.putExtra("title", "色彩风景");
            pictureTitles.clear();
            pictures.clear();
            startActivity(i);
        } else if (v.getId() == R.id.gallery_left5) {
            Intent i = new Intent(this, GalleryInfoActivity.class);
            i.putExtra("type", 7);
            i.putExtra("title", "色彩人头");
            pictureTitles.clear();
            pictures.clear();
            startActivity(i);
        } else if (v.getId() == R.id.gallery_right1) {
            Intent i = new Intent(this, GalleryInfoActivity.class);
            i.putExtra("type", 1);
            i.putExtra("title", "素描头像");
            pictureTitles.clear();
            pictures.clear();
            startActivity(i);
        } else if (v.getId() == R.id.gallery_right2) {
            Intent i = new Intent(this, GalleryInfoActivity.class);
            i.putExtra("type", 9);
            i.putExtra("title", "装饰设计");
            pictureTitles.clear();
            pictures.clear();
            startActivity(i);
        } else if (v.getId() == R.id.gallery_right3) {
            Intent i = new Intent(this, GalleryInfoActivity.class);
            i.putExtra("type", 2);
            i.putExtra("title", "素描半身像");
            pictureTitles.clear();
            pictures.clear();
            startActivity(i);
        } else if (v.getId() == R.id.gallery_right4) {
            Intent i = new Intent(this, GalleryInfoActivity.class);
            i.putExtra("type", 10);
            i.putExtra("title", "创意设计");
            pictureTitles.clear();
            pictures.clear();
            startActivity(i);
        } else if (v.getId() == R.id.gallery_right5) {
            Intent i = new Intent(this, GalleryInfoActivity.class);
            i.putExtra("type", 3);
            i.putExtra("title", "素描静物");
            pictureTitles.clear();
            pictures.clear();
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygallery);

        // Each tile has its own id, and onClick checks those ids to pick the category.
        leftImage1 = (ImageView) findViewById(R.id.gallery_left1);
        leftImage2 = (ImageView) findViewById(R.id.gallery_left2);
        leftImage3 = (ImageView) findViewById(R.id.gallery_left3);
        leftImage4 = (ImageView) findViewById(R.id.gallery_left4);
        leftImage5 = (ImageView) findViewById(R.id.gallery_left5);
        rightImage1 = (ImageView) findViewById(R.id.gallery_right1);
        rightImage2 = (ImageView) findViewById(R.id.gallery_right2);
        rightImage3 = (ImageView) findViewById(R.id.gallery_right3);
        rightImage4 = (ImageView) findViewById(R.id.gallery_right4);
        rightImage5 = (ImageView) findViewById(R.id.gallery_right5);


        setTitleBackground(R.drawable.titlebar);
        // Title text comes from a string resource rather than an intent extra.
        setTitleResource(R.string.mygallery);

        // Every tile uses this activity as its listener, so all ten taps reach onClick.
        leftImage1.setOnClickListener(this);
        leftImage2.setOnClickListener(this);
        leftImage3.setOnClickListener(this);
        leftImage4.setOnClickListener(this);
        leftImage5.setOnClickListener(this);
        rightImage1.setOnClickListener(this);
        rightImage2.setOnClickListener(this);
        rightImage3.setOnClickListener(this);
        rightImage4.setOnClickListener(this);
        rightImage5.setOnClickListener(this);
    }
}
