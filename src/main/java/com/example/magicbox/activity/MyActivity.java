package com.example.magicbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.magicbox.R;
import com.example.magicbox.adapter.AcademyListAdapter2;
import com.example.magicbox.adapter.DemoGridAdapter;
import com.example.magicbox.adapter.ProvinceListAdapter;
import com.example.magicbox.bean.ExamDetailBean;
import com.example.magicbox.parser.ChannelListParser;
import com.example.magicbox.parser.ExamListParser;
import com.example.magicbox.util.CommonUtils;
import com.example.magicbox.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The mine tab: liked pictures, favourite academies and exams, and the province whose exams the
 * exam tab lists.
 */
public class MyActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener {

	private GridView pictureGrid;
	private DemoGridAdapter pictureAdapter;
	private ListView examList;
	private AcademyListAdapter2 examAdapter;
	/**
	 * Parsed ExamDetailBean objects. The list is cleared and refilled in place so examAdapter
	 * keeps the same list.
	 */
	private ArrayList favoriteExams = new ArrayList();
	private CustomExpandableListView provinceList;
	/**
	 * Letters and, at the same index, the list of that letter's provinces (maps with "province",
	 * "letter" and "id").
	 */
	private ArrayList groupList = new ArrayList();
	/**
	 * Parallel to groupList: index i holds letter i's provinces, so the two must grow together.
	 */
	private ArrayList childList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		setTitleBackground(R.drawable.chead);
		setTitle("我        的");
		pictureGrid = (GridView) findViewById(R.id.picture_grid);
		// The grid shows the shared picture list, so Gallery_Details opens the tapped favourite.
		pictureAdapter = new DemoGridAdapter(this, displayMetrics.widthPixels,
				GalleryWall_Activity.pictures, true);
		pictureGrid.setAdapter(pictureAdapter);
		findViewById(R.id.store_btn).setOnClickListener(this);
		examList = (ListView) findViewById(R.id.exam_list);
		examAdapter = new AcademyListAdapter2(this, favoriteExams);
		examList.setAdapter(examAdapter);
		examList.setOnItemClickListener(this);
		provinceList = (CustomExpandableListView) findViewById(R.id.province_list);
		provinceList.setHeaderView(getLayoutInflater().inflate(R.layout.province_list_group,
				provinceList, false));
		loadProvinces();
		provinceList.setOnChildClickListener(this);
		provinceList.setOnGroupCollapseListener(this);
	}

	/**
	 * Groups the "province@letter@id" entries of the city asset by letter; the asset is sorted by
	 * letter, so a new letter starts a new group.
	 */
	private void loadProvinces() {
		String cityData = CommonUtils.readAsset(this, "city");
		// A missing or empty asset leaves the list with no adapter.
		if (cityData.equals("")) {
			return;
		}
		String[] entries = cityData.split("#");
		ArrayList provinces = null;
		for (int i = 0; i < entries.length; i++) {
			String[] parts = entries[i].split("@");
			// Skips short entries, such as a blank piece between two "#".
			if (parts.length < 3) {
				continue;
			}
			// Only neighbouring entries share a group. "x@A@1#y@a@2#z@B@3" gives A (x, y) and B
			// (z). A letter that comes back later opens a second group.
			if (groupList.size() == 0
					|| !parts[1].equalsIgnoreCase((String) groupList.get(groupList.size() - 1))) {
				groupList.add(parts[1]);
				provinces = new ArrayList();
				childList.add(provinces);
			}
			HashMap province = new HashMap();
			province.put("province", parts[0]);
			province.put("letter", parts[1]);
			province.put("id", parts[2]);
			// provinces is never null here, because the first entry that is kept always opens a
			// group.
			provinces.add(province);
		}
		if (groupList.size() == 0) {
			return;
		}
		provinceList.setAdapter(new ProvinceListAdapter(this, provinceList, groupList, childList));
		// Every group starts expanded, and onGroupCollapse keeps it that way.
		for (int i = 0; i < groupList.size(); i++) {
			provinceList.expandGroup(i);
		}
	}

	/**
	 * Rereads the liked pictures and favourite exams, which the detail screens change.
	 */
	private void loadFavorites() {
		String collected = preferences.getString("collected", "");
		// Cleared even when nothing is stored, so unliked pictures also disappear from
		// Gallery_Details, which reads this list.
		GalleryWall_Activity.pictures.clear();
		if (!collected.equals("")) {
			GalleryWall_Activity.pictures.addAll(ChannelListParser.parseChannels(collected).items);
		}
		pictureAdapter.notifyDataSetChanged();
		String examJson = preferences.getString("favoriteExamJson", "");
		favoriteExams.clear();
		if (!examJson.equals("")) {
			favoriteExams.addAll(ExamListParser.parseExams(examJson).exams);
		}
		examAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not in onCreate, so coming back from a detail screen shows its
		// changes.
		loadFavorites();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.store_btn) {
			startActivity(new Intent(this, AcademyStoreListActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The stored bean is passed whole, so the detail screen makes no request.
		ExamDetailBean bean = (ExamDetailBean) favoriteExams.get(position);
		Intent intent = new Intent(this, ExamDetailActivity.class);
		intent.putExtra("examDetailBean", bean);
		intent.putExtra("store", true);
		intent.putExtra("school", bean.school);
		intent.putExtra("id", bean.id);
		startActivity(intent);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// Looked up by both positions in childList, so this list must match what the adapter
		// displays.
		HashMap province = (HashMap) ((ArrayList) childList.get(groupPosition)).get(childPosition);
		// ExamActivity reloads its list on resume when this value changed.
		preferences.edit().putString("userCityId", (String) province.get("id")).commit();
		Toast.makeText(this, "已选择" + province.get("province") + "，考试将按此省份显示",
				Toast.LENGTH_SHORT).show();
		// Returning true marks the click as handled.
		return true;
	}

	// Keeps every group expanded
	@Override
	public void onGroupCollapse(int groupPosition) {
		// Expanding again at once undoes any collapse, so provinces never hide under their letter.
		if (!provinceList.isGroupExpanded(groupPosition)) {
			provinceList.expandGroup(groupPosition);
		}
	}
}
