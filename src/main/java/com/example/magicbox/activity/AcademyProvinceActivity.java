/*
 * Lists the academies of one province, one page at a time. onCreate reads the province id and name
 * from the intent and requests page 1. showPage adds each loaded page to academyList and keeps the
 * "more" footer only while pages remain. Tapping the footer requests the next page, and tapping an
 * academy opens AcademyDetailActivity with its id and name.
 */
package com.example.magicbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.magicbox.R;
import com.example.magicbox.adapter.AcademyListAdapter;
import com.example.magicbox.bean.AcademyListPage;
import com.example.magicbox.util.HttpRequester;

import java.util.ArrayList;

public class AcademyProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    ArrayList academyList;
    AcademyListAdapter adapter;
    View footView;
    private String provinceId = "";
    /**
     * Page count from the last response and the 1-based number of the page last requested.
     */
    int totalPages = 0;
    int currentPage = 1;

    // Appends a loaded page; the footer stays only while more pages remain
    void showPage(AcademyListPage page) {
        try {
            // A pageCount that is not a number leaves totalPages unchanged, which is 0 before the
            // first successful parse.
            totalPages = Integer.parseInt(page.pageCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ArrayList items = page.items;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            academyList.add(items.get(i));
        }
        if (adapter == null) {
            // On the first page the footer is added before setAdapter, which ListView requires on
            // older Android versions.
            if (totalPages > currentPage) {
                listView.addFooterView(footView);
            }
            adapter = new AcademyListAdapter(this, academyList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Example with pageCount "3": page 1 adds the footer, footer taps load pages 2 and 3, and
        // after page 3 the check 3 <= 3 removes the footer.
        if (totalPages <= currentPage && footView.isShown()) {
            listView.removeFooterView(footView);
        }
    }

    private void loadPage() {
        // The province id and current page are appended to the path, so id 11 and page 2 end in
        // /province_id/11/page/2.
        String url = "http://appserver.example/school/cindex/province_id/" + provinceId + "/page/" + currentPage;
        requester.request(this, url, null, HttpRequester.IS_OPEN_DIALOG, new AcademyProvinceCallback(this));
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
        Intent intent = getIntent();
        provinceId = intent.getStringExtra("id");
        String province = intent.getStringExtra("province");
        setTitleBackground(R.drawable.bhead);
        setTitle(province);
        Button leftButton = initLeftButton();
        leftButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        footView = LayoutInflater.from(this).inflate(R.layout.merge_list_more, null, false);
        footView.setTag("footView");
        listView.setOnItemClickListener(this);
        academyList = new ArrayList();
        loadPage();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows are told apart from the footer by the "footView" tag, and position indexes
        // academyList directly. The counter goes up before the check, so taps after the last page
        // raise it without loading anything.
        if (view.getTag().equals("footView")) {
            ++currentPage;
            if (currentPage <= totalPages) {
                loadPage();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, AcademyDetailActivity.class);
            intent.putExtra("academyId", ((AcademyListPage) academyList.get(position)).id);
            intent.putExtra("academyName", ((AcademyListPage) academyList.get(position)).name);
            startActivity(intent);
        }
    }
}
