/*
 * Shows the academies saved as favorites. loadFavorites parses the favoriteSchoolJson preference,
 * which AcademyDetailActivity writes in onPause, and binds the beans to a new adapter. It runs in
 * onCreate and again on every onResume, so changes made on a detail screen appear when the user
 * comes back. Tapping an item opens AcademyDetailActivity with the whole bean and store=true, so
 * the detail screen skips the server request and uses the favorites header.
 */
package com.example.magicbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.adapter.AcademyProvinceAdapter;
import com.example.magicbox.bean.AcademyDetailBean;
import com.example.magicbox.parser.ItemListParser;

import java.io.Serializable;
import java.util.ArrayList;

public class AcademyStoreListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ArrayList favoriteList;
    private AcademyProvinceAdapter adapter;
    private View footView;

    /**
     * Replaces both the list and the adapter each time instead of updating the old ones.
     */
    private void loadFavorites() {
        String favoriteJson = preferences.getString("favoriteSchoolJson", "");
        favoriteList = ItemListParser.parseItems(favoriteJson).academies;
        adapter = new AcademyProvinceAdapter(this, favoriteList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.academy_province);
        // Sets the header, title and back button directly, doing what setTitleBackground and
        // initLeftButton do.
        findViewById(R.id.title_frame).setBackgroundResource(R.drawable.chead);
        ((TextView) findViewById(R.id.title_tv)).setText("我的收藏");
        Button button = (Button) findViewById(R.id.left_btn);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_nor_2x, 0, 0, 0);
        listView = (ListView) findViewById(R.id.list_view);
        footView = LayoutInflater.from(this).inflate(R.layout.merge_list_more, null, false);
        footView.setTag("footView");
        listView.setOnItemClickListener(this);
        loadFavorites();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, AcademyDetailActivity.class);
        intent.putExtra("academyId", ((AcademyDetailBean) favoriteList.get(position)).id);
        intent.putExtra("academyName", ((AcademyDetailBean) favoriteList.get(position)).name);
        intent.putExtra("academyDetailBean", (Serializable) favoriteList.get(position));
        intent.putExtra("store", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFavorites();
    }
}
