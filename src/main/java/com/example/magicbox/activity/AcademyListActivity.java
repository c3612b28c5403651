/*
 * Builds a list of provinces indexed by letter from the bundled city asset, with a hot-academies
 * group at the top. onCreate parses the asset into one map per province and groups consecutive
 * entries by letter into groupList and the matching childList. It then passes both to the adapter
 * and passes groupList to the letter sidebar. Picking a letter jumps to that group, and tapping a
 * province opens AcademyProvinceActivity with its id and name.
 */
package com.example.magicbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.magicbox.R;
import com.example.magicbox.adapter.AcademyExpandableAdapter;
import com.example.magicbox.util.CommonUtils;
import com.example.magicbox.util.DebugLogger;
import com.example.magicbox.view.CustomExpandableListView;
import com.example.magicbox.view.CustomLetterView;
import com.example.magicbox.view.GroupSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AcademyListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupCollapseListener, GroupSelectListener {

    private CustomExpandableListView expandableListView;
    private CustomLetterView letterView;
    /**
     * Group labels. Index i here matches index i in childList, which holds the list of province
     * maps for that group.
     */
    private ArrayList groupList;
    private ArrayList childList;
    private AcademyExpandableAdapter adapter;

    public AcademyListActivity() {
        groupList = new ArrayList();
        childList = new ArrayList();
    }

    /**
     * Left empty, so clicks never reach the base handler; this screen sets up no left button.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.academy_list);
        setTitleBackground(R.drawable.bhead);
        setTitle("院        校");
        expandableListView = (CustomExpandableListView) findViewById(R.id.expandable);
        View header = getLayoutInflater().inflate(R.layout.academy_list_group_item, expandableListView, false);
        expandableListView.setHeaderView(header);
        letterView = (CustomLetterView) findViewById(R.id.letter_view);

        String cityData = CommonUtils.readAsset(this, "city");
        // With no asset text nothing is built, but the listeners below are still set.
        if (!cityData.equals("")) {
            // Group 0 is the hot group, and its only child is one empty placeholder map.
            groupList.add("热门院校");
            ArrayList hotList = new ArrayList();
            hotList.add(new HashMap());
            childList.add(hotList);
            String[] cityDataSplit = cityData.split("#");
            ArrayList letterProvinces = new ArrayList();
            ArrayList provinces = new ArrayList();

            int index;
            int count;
            // Each entry is "province@letter@id"
            for (index = 0; index < cityDataSplit.length; ++index) {
                // Each entry must split into at least three parts, or parts[2] throws
                // ArrayIndexOutOfBoundsException.
                String[] parts = cityDataSplit[index].split("@");
                HashMap hashMap = new HashMap();
                hashMap.put("province", parts[0]);
                hashMap.put("letter", parts[1]);
                hashMap.put("id", parts[2]);
                provinces.add(hashMap);
            }

            DebugLogger.logInfo(this, "dev", "tempList=" + provinces);
            count = provinces.size();

            // Group the provinces by letter; a new letter starts a new child list
            for (index = 0; index < count; ++index) {
                String letter = (String) ((HashMap) provinces.get(index)).get("letter");
                // Compares against the last group label, ignoring case. Entries must arrive sorted
                // by letter, because a letter that comes back later opens a second group. For
                // example, A, A, B gives groups [hot, A, B] and children [[{}], [A1, A2], [B1]].
                if (!letter.equalsIgnoreCase((String) groupList.get(groupList.size() - 1))) {
                    groupList.add(letter);
                    // At index 0 the current list is still the empty starting one, so only later
                    // letter changes add a finished list.
                    if (index != 0) {
                        childList.add(letterProvinces);
                    }

                    letterProvinces = new ArrayList();
                }

                letterProvinces.add(provinces.get(index));
                // The last list has no letter change after it, so it is added once the final entry
                // is placed.
                if (index == provinces.size() - 1) {
                    childList.add(letterProvinces);
                }
            }

            adapter = new AcademyExpandableAdapter(this, expandableListView, groupList, childList);
            expandableListView.setAdapter(adapter);

            // Expands every group at the start; onGroupCollapse keeps them open.
            for (index = 0; index < groupList.size(); index = index + 1) {
                expandableListView.expandGroup(index);
            }

            DebugLogger.logInfo(this, "dev", "groupList=" + groupList);
            DebugLogger.logInfo(this, "dev", "childList=" + childList);
            // The sidebar gets the same groupList, so a selected letter's position is a group
            // index.
            letterView.setData(groupList, displayMetrics);
            letterView.invalidate();
        }

        letterView.setOnLetterSelectedListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupCollapseListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent();
        intent.setClass(this, AcademyProvinceActivity.class);
        // Reads the map of the tapped child. The placeholder in group 0 has no keys, so it gives
        // null id and province extras.
        intent.putExtra("id", (String) ((HashMap) ((ArrayList) childList.get(groupPosition)).get(childPosition)).get("id"));
        intent.putExtra("province", (String) ((HashMap) ((ArrayList) childList.get(groupPosition)).get(childPosition)).get("province"));
        startActivity(intent);
        // Returning false leaves the click unconsumed.
        return false;
    }

    // Keeps every group expanded
    @Override
    public void onGroupCollapse(int groupPosition) {
        if (!expandableListView.isGroupExpanded(groupPosition)) {
            expandableListView.expandGroup(groupPosition);
        }
    }

    @Override
    public final void onLetterSelected(int groupPosition) {
        expandableListView.setSelectedGroup(groupPosition);
    }
}
