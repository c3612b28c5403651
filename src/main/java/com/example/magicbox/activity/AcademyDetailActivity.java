/*
 * Shows one academy's detail and lets the user add or remove it as a favorite. onCreate uses a
 * bean passed in the intent or, without one, asks the server through AcademyDetailCallback.
 * showDetail fills the text views, the three-picture gallery and a list of title and content rows,
 * then loads the stored favorites from preferences. favoriteList holds the raw JSON text of each
 * favorite, and favoriteIndex is this academy's place in that list, or -1. onClick changes both,
 * and onPause writes the list back to the favoriteSchoolJson preference.
 */
package com.example.magicbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.adapter.GalleryImageAdapter;
import com.example.magicbox.bean.AcademyDetailBean;
import com.example.magicbox.bean.FavoriteBean;
import com.example.magicbox.parser.ItemListParser;
import com.example.magicbox.util.CommonUtils;
import com.example.magicbox.util.DebugLogger;
import com.example.magicbox.util.HttpRequester;
import com.example.magicbox.view.CustomGallery;

import java.util.ArrayList;

public class AcademyDetailActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private CustomGallery gallery;
    private ImageView pointImage;
    private TextView typeView;
    private TextView locationView;
    private Button favoriteButton;
    private LinearLayout netLayout;
    /**
     * Raw JSON text of this academy as stored among the favorites. showDetail sets it when the
     * academy is found in the stored list, and onPause saves only while it is non-null.
     */
    String favoriteItem;
    /**
     * Raw JSON strings of all favorites, in stored order, filled by showDetail.
     */
    private ArrayList favoriteList;
    /**
     * Position of this academy in favoriteList, or -1 when it is not a favorite.
     */
    private int favoriteIndex;

    public AcademyDetailActivity() {
        favoriteIndex = -1;
    }

    /**
     * The loop adds a title view and a content view for each entry of titleList and reads objects
     * at the same index, so objects must be at least as long as titleList. When index reaches
     * itemCount, the method reads the favorites and returns.
     */
    void showDetail(AcademyDetailBean bean) {
        typeView.setText(bean.type);
        locationView.setText(bean.location);
        ArrayList arrayList = new ArrayList();
        arrayList.add(bean.picture1);
        arrayList.add(bean.picture2);
        arrayList.add(bean.picture3);
        GalleryImageAdapter galleryAdapter = new GalleryImageAdapter(this, gallery, arrayList);
        gallery.setAdapter(galleryAdapter);
        // Starts the indicator on the first picture; onItemSelected redraws it as the gallery
        // moves.
        pointImage.setImageBitmap(CommonUtils.createPageIndicator(0, this, 20));
        int itemCount = bean.titleList.size();
        int index = 0;
        while (true) {
            if (index >= itemCount) {
                // Mark the academy as favorite when it is already in the stored list
                String favoriteJson = preferences.getString("favoriteSchoolJson", "");
                DebugLogger.logInfo(this, "json", "院校详情：json=" + favoriteJson);
                // An empty or "[]" preference means there are no favorites, so favoriteList stays
                // empty and favoriteIndex stays -1.
                if (!favoriteJson.equals("")) {
                    if (favoriteJson.equals("[]")) {
                        return;
                    }
                    FavoriteBean favoriteBean = ItemListParser.parseItems(favoriteJson);
                    int favoriteCount = favoriteBean.academies.size();
                    // Copies every stored entry into favoriteList in order, so favoriteIndex
                    // matches a slot in the list that onPause writes back. rawItems and academies
                    // are read at the same index as one entry.
                    for (int i = 0; i < favoriteCount; i++) {
                        favoriteList.add((String) favoriteBean.rawItems.get(i));
                        if (((AcademyDetailBean) favoriteBean.academies.get(i)).id.equals(bean.id)) {
                            favoriteIndex = i;
                            // A bean from the favorites screen comes without its JSON text, so a
                            // remove and add again stores this entry.
                            favoriteItem = (String) favoriteBean.rawItems.get(i);
                            favoriteButton.setBackgroundResource(R.drawable.b2quxiao);
                        }
                    }
                    return;
                }
                return;
            }
            TextView titleView = new TextView(this);
            titleView.setText((CharSequence) bean.titleList.get(index));
            // Gives 8 density-independent pixels of bottom padding, for example 16 px at density
            // 2.0.
            titleView.setPadding(0, 0, 0, (int) (8.0f * this.displayMetrics.density));
            titleView.setTextAppearance(this, R.style.myStyle_22_000000);
            netLayout.addView(titleView);
            TextView contentView = new TextView(this);
            contentView.setText((CharSequence) bean.objects.get(index));
            contentView.setPadding(0, 0, 0, (int) (8.0f * this.displayMetrics.density));
            contentView.setTextAppearance(this, R.style.myStyle_16_000000);
            netLayout.addView(contentView);
            ++index;
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick finishes the activity when the left button is tapped.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.favorite_btn:
            // When removing, the entry at favoriteIndex is dropped and the button goes back to the
            // add state. When adding, favoriteItem is appended and favoriteIndex points at the new
            // last slot: a list of 3 grows to 4, so the index becomes 3.
            if (favoriteIndex != -1) {
                favoriteList.remove(favoriteIndex);
                favoriteIndex = -1;
                favoriteButton.setBackgroundResource(R.drawable.b2shoucang);
            } else {
                favoriteList.add(favoriteItem);
                DebugLogger.logError(this, "当前未收藏", favoriteItem);
                favoriteIndex = favoriteList.size() - 1;
                favoriteButton.setBackgroundResource(R.drawable.b2quxiao);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.academy_detail);
        Intent intent = getIntent();
        String academyId = intent.getStringExtra("academyId");
        String academyName = intent.getStringExtra("academyName");
        AcademyDetailBean detailBean = (AcademyDetailBean) intent.getSerializableExtra("academyDetailBean");
        boolean fromStore = intent.getBooleanExtra("store", false);

        // Uses the chead header when opened from the favorites list and bhead otherwise.
        if (fromStore) {
            setTitleBackground(R.drawable.chead);
        } else {
            setTitleBackground(R.drawable.bhead);
        }

        setTitle(academyName);
        Button leftButton = initLeftButton();
        leftButton.setOnClickListener(this);
        gallery = (CustomGallery) findViewById(R.id.detail_gallery);
        pointImage = (ImageView) findViewById(R.id.point_img);
        typeView = (TextView) findViewById(R.id.academy_type);
        locationView = (TextView) findViewById(R.id.academy_location);
        favoriteButton = (Button) findViewById(R.id.favorite_btn);
        netLayout = (LinearLayout) findViewById(R.id.net_llt);
        gallery.setOnItemSelectedListener(this);
        favoriteButton.setOnClickListener(this);
        // Created before showDetail, which fills it.
        favoriteList = new ArrayList();

        // A bean passed in the intent is shown at once. Otherwise academyId is appended to the
        // cview path and the response goes to AcademyDetailCallback.
        if (detailBean != null) {
            showDetail(detailBean);
        } else {
            requester.request(this, "http://appserver.example/school/cview/id/" + academyId, null, HttpRequester.IS_OPEN_DIALOG, new AcademyDetailCallback(this));
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The gallery shows three pictures, so position modulo 3 picks the indicator index;
        // position 7, for example, gives 1.
        pointImage.setImageBitmap(CommonUtils.createPageIndicator(position % 3, this, 30));
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Persists the favorites once the detail has loaded them. ArrayList.toString joins the items as
     * "[a, b]", so stored JSON object strings come out as JSON array text that ItemListParser reads
     * back later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (favoriteItem != null) {
            preferences.edit().putString("favoriteSchoolJson", favoriteList.toString()).commit();
        }
        DebugLogger.logInfo(this, "json", "院校详情：json=" + favoriteList.toString());
    }
}
