/*
 * Checks the pinned-header state that each of the three expandable adapters reports for a group
 * and child position. The test data has two groups: the first has two children and is expanded,
 * and the second has one child and stays collapsed. Each adapter gets its own
 * CustomExpandableListView over the same group and child lists.
 */
package com.example.magicbox.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ExpandableListAdapter;

import com.example.magicbox.view.CustomExpandableListView;
import com.example.magicbox.view.ExpandableItemBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pinned-header state of the three expandable adapters. */
@RunWith(RobolectricTestRunner.class)
public class HeaderStateTest {

	@Test
	public void pushedOnLastChildHiddenOnCollapsedHeaderElsePinned() {
		Context context = RuntimeEnvironment.getApplication();
		ArrayList groups = new ArrayList(Arrays.asList("A", "B"));
		ArrayList children = new ArrayList(Arrays.asList(new ArrayList(Arrays.asList(new HashMap(), new HashMap())),
				new ArrayList(Arrays.asList(new HashMap()))));
		for (int kind = 0; kind < 3; kind++) {
			CustomExpandableListView list = new CustomExpandableListView(context);
			ExpandableItemBinder adapter = kind == 0 ? new AcademyExpandableAdapter(context, list, groups, children)
					: kind == 1 ? new AcademyExamAdapter(context, list, groups, children)
					: new ProvinceListAdapter(context, list, groups, children);
			list.setAdapter((ExpandableListAdapter) adapter);
			list.expandGroup(0);
			String name = adapter.getClass().getSimpleName();
			// State 1 pins the header on group 0's own row (child -1) and on its first child.
			// State 2 appears on the last child of a group: group 0's second child, and also group
			// 1's only child. State 0 is given on collapsed group 1's own row.
			assertEquals(name, 1, adapter.getHeaderState(0, -1));
			assertEquals(name, 1, adapter.getHeaderState(0, 0));
			assertEquals(name, 2, adapter.getHeaderState(0, 1));
			assertEquals(name, 0, adapter.getHeaderState(1, -1));
			assertEquals(name, 2, adapter.getHeaderState(1, 0));
		}
	}
}
