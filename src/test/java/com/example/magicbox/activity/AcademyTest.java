/*
 * Robolectric tests that drive the academy screens through their views: the letter-grouped index
 * and its letter bar, the hot-academy logos, a province's paged list, the detail screen and the
 * favourites list. Before each test, StubServer is started and the shared "magic" preferences are
 * cleared, so no stored favourites carry over. Work done in the background is awaited with
 * TestSupport.waitFor, and activities the app starts are built with TestSupport.openNextStarted.
 * Favourites are checked by parsing the "favoriteSchoolJson" string with ItemListParser after the
 * activity is paused, since pausing is the point by which the tests expect that string to be
 * written.
 */
package com.example.magicbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.TestSupport;
import com.example.magicbox.bean.AcademyDetailBean;
import com.example.magicbox.parser.ItemListParser;
import com.example.magicbox.stub.StubServer;
import com.example.magicbox.view.CustomExpandableListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The academy index, hot academies, a province's academies, the detail and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class AcademyTest {
	/**
	 * The same "magic" file the activities use for favourites; setUp empties it before each test.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		StubServer.start();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("magic", 0);
		// commit() rather than apply() finishes the clear before any activity in the test reads
		// the file.
		prefs.edit().clear().commit();
	}

	/**
	 * Runs the tasks already queued on the main looper, so posted layout and adapter work is done
	 * before a view is inspected.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Resource id the view's background drawable was built from; the favourite tests use it to
	 * tell the added state (b2quxiao) from the other one.
	 */
	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void indexGroupsProvincesByLetterAndLetterBarJumps() throws Exception {
		AcademyListActivity a = Robolectric.buildActivity(AcademyListActivity.class).setup().get();
		ExpandableListView list = a.findViewById(R.id.expandable);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		idle();
		// The first group is the hot-academies header and the other 15 are letter groups running
		// from "A" at group 1 to "Z" at group 15.
		assertEquals(16, groups.getGroupCount());
		assertEquals("热门院校", groups.getGroup(0));
		assertEquals(1, groups.getChildrenCount(0));
		assertEquals("A", groups.getGroup(1));
		assertEquals("G", groups.getGroup(5));
		assertEquals(4, groups.getChildrenCount(5));
		assertEquals("Z", groups.getGroup(15));
		// The sixth laid-out row is expected to be the Beijing child, which requires the earlier
		// groups to be expanded as laid out.
		assertEquals("北京", ((TextView) list.getChildAt(5).findViewById(R.id.child_tv)).getText().toString());
		View letters = a.findViewById(R.id.letter_view);
		// The test treats the letter bar as 27 equal slots with G in slot 7 and touches the middle
		// of that slot: for a height of 270 px this gives (7 + 0.5) * 270 / 27 = 75.
		float gSlot = (7 + 0.5f) * letters.getHeight() / 27;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, gSlot, 0));
		idle();
		// After the jump, the first visible row must belong to group 5, the G group.
		assertEquals(5, ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getFirstVisiblePosition())));
		list.collapseGroup(5);
		// Collapsing has no effect: the index keeps every group expanded.
		assertTrue(list.isGroupExpanded(5));
		// the pinned group header is opaque over the rows it covers
		Field header = CustomExpandableListView.class.getDeclaredField("headerView");
		header.setAccessible(true);
		assertEquals(0xFF, ((View) header.get(list)).getBackground().getAlpha());
	}

	@Test
	public void hotLogoOpensItsAcademy() throws Exception {
		AcademyListActivity a = Robolectric.buildActivity(AcademyListActivity.class).setup().get();
		idle();
		AdapterView logos = a.findViewById(R.id.detail_gallery);
		// Taps the second logo; its academy is the one whose title is checked next.
		TestSupport.clickRow(logos, 1);
		AcademyDetailActivity d = (AcademyDetailActivity) TestSupport.openNextStarted();
		assertEquals("清华大学美术学院", ((TextView) d.findViewById(R.id.title_tv)).getText().toString());
		TextView type = d.findViewById(R.id.academy_type);
		// The academy type is filled in only after the detail reply arrives, so the test waits
		// until the text is non-empty.
		TestSupport.waitFor(() -> type.getText().length() > 0);
		assertEquals("综合大学", type.getText().toString());
	}

	@Test
	public void provinceOpensPagedListWhoseFooterLoadsNextPage() throws Exception {
		AcademyListActivity a = Robolectric.buildActivity(AcademyListActivity.class).setup().get();
		ExpandableListView index = a.findViewById(R.id.expandable);
		// Converts group 2, child 0 to a flat row position so that clickRow can tap that province
		// like a user would.
		TestSupport.clickRow(index, index.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)));
		AcademyProvinceActivity p = (AcademyProvinceActivity) TestSupport.openNextStarted();
		assertEquals("北京", ((TextView) p.findViewById(R.id.title_tv)).getText().toString());
		ListView list = p.findViewById(R.id.list_view);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// ListView.getCount includes header and footer views, so 11 here means 10 academies plus
		// the single footer.
		assertEquals(11, list.getCount());
		assertEquals(1, list.getFooterViewsCount());
		// Scrolls the footer into view; clickRow looks up the row among the laid-out children and
		// cannot tap a row that is off screen.
		list.setSelection(10);
		TestSupport.clickRow(list, 10);
		TestSupport.waitFor(() -> list.getCount() != 11);
		// 13 rows with no footer means the second page added 3 academies and the footer was
		// removed.
		assertEquals(13, list.getCount());
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void detailShowsAcademyAndFavoriteToggles() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AcademyDetailActivity.class)
				.putExtra("academyId", "16").putExtra("academyName", "中央美术学院");
		ActivityController<AcademyDetailActivity> c = Robolectric.buildActivity(AcademyDetailActivity.class, open).setup();
		TextView type = c.get().findViewById(R.id.academy_type);
		TestSupport.waitFor(() -> type.getText().length() > 0);
		assertEquals("专业美术院校", type.getText().toString());
		assertEquals("北京", ((TextView) c.get().findViewById(R.id.academy_location)).getText().toString());
		LinearLayout pairs = c.get().findViewById(R.id.net_llt);
		// The detail section alternates title and text views, so six children are three title/text
		// pairs.
		assertEquals(6, pairs.getChildCount());
		assertEquals("学院简介", ((TextView) pairs.getChildAt(0)).getText().toString());
		assertEquals("中央美术学院位于北京，是一所培养美术与设计人才的专业美术院校。", ((TextView) pairs.getChildAt(1)).getText().toString());
		Button favorite = c.get().findViewById(R.id.favorite_btn);
		favorite.performClick();
		assertEquals(R.drawable.b2quxiao, background(favorite));
		// Pausing is expected to write favourites to the preferences, so the stored JSON is read
		// only after this call.
		c.pause();
		AcademyDetailBean stored = (AcademyDetailBean) ItemListParser.parseItems(prefs.getString("favoriteSchoolJson", "")).academies.get(0);
		assertEquals("16", stored.id);
		// A new activity from the same intent has to show the added state read back from storage;
		// the test waits because the state may only be set after loading finishes.
		ActivityController<AcademyDetailActivity> again = Robolectric.buildActivity(AcademyDetailActivity.class, open).setup();
		Button favorite2 = again.get().findViewById(R.id.favorite_btn);
		TestSupport.waitFor(() -> background(favorite2) == R.drawable.b2quxiao);
		favorite2.performClick();
		again.pause();
		// Toggling the favourite off and pausing leaves an empty JSON array, not a missing key.
		assertEquals("[]", prefs.getString("favoriteSchoolJson", ""));
	}

	@Test
	public void favoriteAcademiesOpenFromStoredBean() throws Exception {
		// Seeds one stored academy (id 17) that includes its type and city, so the detail can be
		// shown from the stored data alone.
		prefs.edit().putString("favoriteSchoolJson", "[{\"id\":\"17\",\"name\":\"清华大学美术学院\",\"type\":\"综合大学\",\"city\":\"北京\"}]").commit();
		MyActivity mine = Robolectric.buildActivity(MyActivity.class).setup().get();
		mine.findViewById(R.id.store_btn).performClick();
		AcademyStoreListActivity store = (AcademyStoreListActivity) TestSupport.openNextStarted();
		ListView list = store.findViewById(R.id.list_view);
		assertEquals(1, list.getCount());
		// a reused row bound to an academy without a picture shows none
		ImageView picture = list.getChildAt(0).findViewById(R.id.pic_img);
		picture.setImageResource(R.drawable.brem_zymy);
		// Passing the current child as convertView binds the academy into a reused row, as happens
		// on scrolling.
		list.getAdapter().getView(0, list.getChildAt(0), list);
		assertNull(picture.getDrawable());
		TestSupport.clickRow(list, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Rows opened from the favourites list carry "store" = true in the intent.
		assertTrue(open.getBooleanExtra("store", false));
		ActivityController<AcademyDetailActivity> c = Robolectric.buildActivity(AcademyDetailActivity.class, open).setup();
		AcademyDetailActivity d = c.get();
		// shown at once: no request is made
		assertEquals("综合大学", ((TextView) d.findViewById(R.id.academy_type)).getText().toString());
		assertEquals("清华大学美术学院", ((TextView) d.findViewById(R.id.title_tv)).getText().toString());
		// removed and added again, it is stored again
		d.findViewById(R.id.favorite_btn).performClick();
		d.findViewById(R.id.favorite_btn).performClick();
		c.pause();
		// After one remove and one re-add in the same session, the stored list still holds academy
		// 17.
		assertEquals("17", ((AcademyDetailBean) ItemListParser.parseItems(prefs.getString("favoriteSchoolJson", "")).academies.get(0)).id);
	}

	@Test
	public void detailThatFailedToLoadKeepsStoredFavorites() throws Exception {
		String stored = "[{\"id\":\"17\",\"name\":\"清华大学美术学院\"}]";
		prefs.edit().putString("favoriteSchoolJson", stored).commit();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AcademyDetailActivity.class)
				.putExtra("academyId", "999").putExtra("academyName", "无此院校");
		ActivityController<AcademyDetailActivity> c = Robolectric.buildActivity(AcademyDetailActivity.class, open).setup();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		c.pause();
		// The stored string must come back character for character, so a failed detail must leave
		// favourites unchanged when paused.
		assertEquals(stored, prefs.getString("favoriteSchoolJson", ""));
	}
}
