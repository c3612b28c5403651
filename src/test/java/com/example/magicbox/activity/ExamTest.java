/*
 * Robolectric tests for the exam screens: exams grouped by date for the user's province, the
 * footer that asks for later dates, the calendar popup, the exam detail with its favourite toggle,
 * favourite exams in the mine tab, and the province choice. The later tests feed hand-built
 * replies to ExamActivity.showExams and read its fields to check the grouping and paging rules
 * directly. Expected dates are derived from today's date through day and monthDay, so the
 * assertions do not depend on the day the tests run. The "magic" preferences are cleared before
 * each test, and the province comes from their "userCityId" entry.
 */
package com.example.magicbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.magicbox.R;
import com.example.magicbox.TestSupport;
import com.example.magicbox.bean.ExamBean;
import com.example.magicbox.bean.ExamDetailBean;
import com.example.magicbox.parser.ExamListParser;
import com.example.magicbox.stub.StubServer;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Exams by date, the calendar, the detail, favourite exams and the province choice; then their rules. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	/**
	 * The preferences the exam activities read and write, cleared in setUp so favourites and the
	 * chosen province start empty.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		StubServer.start();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("magic", 0);
		prefs.edit().clear().commit();
	}

	/**
	 * Today plus offset days as an ISO date: when today is 2024-03-29, day(3) is "2024-04-01"; the
	 * screens are expected to title groups in this form.
	 */
	static String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	/** ExamActivity launched as its tab launches it, once its first reply is shown. */
	static ExamActivity openExams(String cityId) throws Exception {
		// A null cityId leaves the cleared preferences as they are, so the activity uses its
		// default province.
		if (cityId != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("magic", 0).edit().putString("userCityId", cityId).commit();
		}
		ExamActivity exams = Robolectric.buildActivity(ExamActivity.class).setup().get();
		// The first reply has two possible outcomes, either an adapter with exams or the
		// no-exams-in-this-province message, and the test waits for whichever comes first.
		TestSupport.waitFor(() -> exams.examAdapter != null || exams.moreText.getText().toString().equals("本省暂无考试信息"));
		return exams;
	}

	/**
	 * Builds a reply with one exam per date; each text field is set to "" so that binding a row
	 * meets no null string.
	 */
	static ExamBean reply(String... dates) {
		ExamBean reply = new ExamBean();
		for (String date : dates) {
			ExamBean exam = new ExamBean();
			exam.examTime = date;
			exam.school = exam.subject = exam.registrationTime = exam.registrationDeadlineTime = exam.imageUrl = "";
			reply.items.add(exam);
		}
		return reply;
	}

	static void clickFooter(ExamActivity exams) {
		// Scrolls so that the footer, which is the last flat row, is laid out before clickRow
		// looks it up among the children.
		exams.examList.setSelection(exams.examList.getCount() - 1);
		TestSupport.clickRow(exams.examList, exams.examList.getCount() - 1);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void examsOfUserProvinceByDateAndFooterLoadsNextDate() throws Exception {
		ExamActivity exams = openExams(null);
		ExpandableListAdapter groups = exams.examList.getExpandableListAdapter();
		assertEquals(1, groups.getGroupCount());
		assertEquals(day(3), groups.getGroup(0));
		assertEquals(2, groups.getChildrenCount(0));
		// The first load also shows a toast made of the group date followed by two spaces and the
		// word for exam.
		assertEquals(day(3) + "  考试", ShadowToast.getTextOfLatestToast());
		assertEquals("看看以后的考试…", exams.moreText.getText().toString());
		clickFooter(exams);
		TestSupport.waitFor(() -> groups.getGroupCount() == 2);
		// The footer loads the next date that has exams, day(10), and adds it as a second group.
		assertEquals(day(10), groups.getGroup(1));
		// Province 28 has no exams, so the footer shows the empty message and the list has no
		// groups.
		ExamActivity none = openExams("28");
		assertEquals("本省暂无考试信息", none.moreText.getText().toString());
		assertEquals(0, none.examList.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void calendarChangesMonthAndDayLoadsItsExams() throws Exception {
		ExamActivity exams = openExams(null);
		exams.findViewById(R.id.right_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View calendar = popup.getContentView();
		YearMonth now = YearMonth.now();
		// The popup opens on the current month, titled in the form produced by title.
		assertEquals(title(now), text(calendar, R.id.date_tv));
		calendar.findViewById(R.id.next_frame).performClick();
		assertEquals(title(now.plusMonths(1)), text(calendar, R.id.date_tv));
		calendar.findViewById(R.id.last_frame).performClick();
		assertEquals(title(now), text(calendar, R.id.date_tv));
		// Four days ahead can fall in the next month, so showMonth steps the calendar there before
		// looking up the cell.
		LocalDate target = LocalDate.now().plusDays(4);
		showMonth(calendar, YearMonth.from(target));
		GridView grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.viewflipper)).getCurrentView();
		// cellOf with null finds the first padding cell; tapping it must leave the popup open.
		int blank = cellOf(grid, null);
		TestSupport.clickRow(grid, blank);
		assertTrue(popup.isShowing());
		int cell = cellOf(grid, target.toString());
		TestSupport.clickRow(grid, cell);
		assertFalse(popup.isShowing());
		// Choosing a date closes the popup and loads exams from that date; day(10) then appears as
		// the second group.
		TestSupport.waitFor(() -> exams.examAdapter.getGroupCount() == 2);
		assertEquals(day(10), exams.examAdapter.getGroup(1));
		// reopened after a month step, the calendar shows the month of its title
		exams.findViewById(R.id.right_btn).performClick();
		View reopened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The month is stepped in the earlier popup's view; the next two right_btn clicks close
		// the calendar and open it again.
		reopened.findViewById(R.id.next_frame).performClick();
		exams.findViewById(R.id.right_btn).performClick();
		exams.findViewById(R.id.right_btn).performClick();
		reopened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		YearMonth next = YearMonth.from(target).plusMonths(1);
		// The reopened calendar keeps the month it was stepped to, one past the target's month, in
		// its title.
		assertEquals(title(next), text(reopened, R.id.date_tv));
		GridView shown = (GridView) ((ViewFlipper) reopened.findViewById(R.id.viewflipper)).getCurrentView();
		// The grid must match the title: the first day of that month has to be one of its cells.
		assertTrue(cellOf(shown, next.atDay(1).toString()) >= 0);
	}

	@Test
	public void detailOfTappedExamAndFavoriteToggles() throws Exception {
		ExamActivity exams = openExams(null);
		// Taps the first exam of the first date group, using its flat position as for the province
		// list.
		TestSupport.clickRow(exams.examList, exams.examList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<ExamDetailActivity> c = Robolectric.buildActivity(ExamDetailActivity.class, open).setup();
		View d = c.get().getWindow().getDecorView();
		TestSupport.waitFor(() -> text(d, R.id.exam_type).length() > 0);
		assertEquals("宁夏大学美术学院", text(d, R.id.title_tv));
		assertEquals("美术学", text(d, R.id.exam_type));
		// Registration is shown as start and end month-day joined by the word for "to", with 20
		// days before and 1 day after today as the expected range.
		assertEquals(monthDay(-20) + "至" + monthDay(1), text(d, R.id.exam_register_time));
		assertEquals(day(3), text(d, R.id.exam_time));
		assertEquals("宁夏大学文萃校区", text(d, R.id.exam_location));
		Button favorite = d.findViewById(R.id.favorite_btn);
		favorite.performClick();
		c.pause();
		// Only after pause is the stored list read; exam 2 is the tapped one.
		assertEquals("2", ((ExamDetailBean) ExamListParser.parseExams(prefs.getString("favoriteExamJson", "")).exams.get(0)).id);
		ActivityController<ExamDetailActivity> again = Robolectric.buildActivity(ExamDetailActivity.class, open).setup();
		Button favorite2 = again.get().findViewById(R.id.favorite_btn);
		// The reopened detail is expected to reach the added state, so the test waits for the
		// b2quxiao background.
		TestSupport.waitFor(() -> shadowOf(favorite2.getBackground()).getCreatedFromResId() == R.drawable.b2quxiao);
		favorite2.performClick();
		again.pause();
		assertEquals("[]", prefs.getString("favoriteExamJson", ""));
	}

	@Test
	public void favoriteExamsListedInMineTabOpenStoredBean() throws Exception {
		// A stored exam with subject, school and place, so the detail can be filled from the bean
		// alone.
		prefs.edit().putString("favoriteExamJson", "[{\"id\":\"4\",\"subject\":\"中国画\",\"school\":\"中央美术学院\",\"place\":\"银川市第一中学考点\"}]").commit();
		ActivityController<MyActivity> mine = Robolectric.buildActivity(MyActivity.class).setup();
		ListView list = mine.get().findViewById(R.id.exam_list);
		assertEquals(1, list.getCount());
		TestSupport.clickRow(list, 0);
		// The row shows the school under academy_name.
		assertEquals("中央美术学院", text(list.getChildAt(0), R.id.academy_name));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(open.getBooleanExtra("store", false));
		ActivityController<ExamDetailActivity> c = Robolectric.buildActivity(ExamDetailActivity.class, open).setup();
		View d = c.get().getWindow().getDecorView();
		// shown at once: no request is made
		assertEquals("中国画", text(d, R.id.exam_type));
		assertEquals("银川市第一中学考点", text(d, R.id.exam_location));
		// removed and added again, it is stored again
		d.findViewById(R.id.favorite_btn).performClick();
		d.findViewById(R.id.favorite_btn).performClick();
		c.pause();
		assertEquals("4", ((ExamDetailBean) ExamListParser.parseExams(prefs.getString("favoriteExamJson", "")).exams.get(0)).id);
		prefs.edit().putString("favoriteExamJson", "[]").commit();
		// Pause and resume after the storage is emptied: the list is expected to be read again on
		// resume and become empty.
		mine.pause().resume();
		assertEquals(0, list.getCount());
	}

	@Test
	public void provinceChosenInMineTabReloadsExams() throws Exception {
		SplashActivity.versionInfo = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_exam).performClick();
		// Tabs run as child activities of MainActivity; the exam tab is fetched by its tag to
		// reach its fields.
		ExamActivity exams = (ExamActivity) main.getLocalActivityManager().getActivity("tab_exam");
		TestSupport.waitFor(() -> exams.examAdapter != null);
		assertEquals(day(3), exams.examAdapter.getGroup(0));
		main.findViewById(R.id.tab_mine).performClick();
		MyActivity mine = (MyActivity) main.getLocalActivityManager().getActivity("tab_mine");
		ExpandableListView provinces = mine.findViewById(R.id.province_list);
		// Group 1, child 0 is the province that stores "2" as userCityId.
		TestSupport.clickRow(provinces, provinces.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
		assertEquals("2", prefs.getString("userCityId", ""));
		assertEquals("已选择北京，考试将按此省份显示", ShadowToast.getTextOfLatestToast());
		// Returning to the exam tab reloads for the new province, whose first date is day(5).
		main.findViewById(R.id.tab_exam).performClick();
		TestSupport.waitFor(() -> exams.examAdapter.getGroupCount() > 0);
		assertEquals(1, exams.examAdapter.getGroupCount());
		assertEquals(day(5), exams.examAdapter.getGroup(0));
	}

	@Test
	public void detailThatFailedToLoadKeepsStoredFavorites() throws Exception {
		String stored = "[{\"id\":\"4\",\"school\":\"中央美术学院\"}]";
		prefs.edit().putString("favoriteExamJson", stored).commit();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class)
				.putExtra("id", "999").putExtra("school", "无此考试");
		ActivityController<ExamDetailActivity> c = Robolectric.buildActivity(ExamDetailActivity.class, open).setup();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		c.pause();
		// A failed detail must leave the stored favourites exactly as they were when paused.
		assertEquals(stored, prefs.getString("favoriteExamJson", ""));
	}

	@Test
	public void reusedRowOfExamWithoutPictureShowsNone() throws Exception {
		// Province 28 starts with no groups, so the single reply below makes the only group.
		ExamActivity exams = openExams("28");
		exams.showExams(reply("2024-03-10"));
		// A null convertView makes the adapter inflate a new row.
		View row = exams.examAdapter.getChildView(0, 0, true, null, exams.examList);
		ImageView picture = row.findViewById(R.id.pic_img);
		// The row is given a picture first, so the null check shows that rebinding into a reused
		// row clears it.
		picture.setImageResource(R.drawable.brem_zymy);
		exams.examAdapter.getChildView(0, 0, true, row, exams.examList);
		assertNull(picture.getDrawable());
	}

	@Test
	public void dateGroupsInsertInOrderAndDropRepeats() throws Exception {
		// Province 28 starts empty, so every group here comes from the replies below.
		ExamActivity exams = openExams("28");
		exams.showExams(reply("2024-03-10"));
		exams.showExams(reply("2024-04-01"));
		// Each reply becomes one group titled with its first exam's date: both exams go under
		// 2024-03-20, and 2024-05-05 gets no group of its own.
		exams.showExams(reply("2024-03-20", "2024-05-05"));
		// An earlier date is inserted at the front, not appended.
		exams.showExams(reply("2023-12-31"));
		// A date that already has a group is dropped, so group 1 (2024-03-10) keeps one child.
		exams.showExams(reply("2024-03-10"));
		// An empty reply changes neither the groups nor the footer text.
		exams.showExams(reply());
		assertEquals("[2023-12-31, 2024-03-10, 2024-03-20, 2024-04-01]", exams.examDates.toString());
		assertEquals(2, exams.examAdapter.getChildrenCount(2));
		assertEquals(1, exams.examAdapter.getChildrenCount(1));
		assertEquals("看看以后的考试…", exams.moreText.getText().toString());
	}

	@Test
	public void footerAsksForTheDayAfterTheLastGroup() throws Exception {
		ExamActivity exams = openExams("28");
		// selectedDate is private, so it is read by reflection.
		Field selected = ExamActivity.class.getDeclaredField("selectedDate");
		selected.setAccessible(true);
		clickFooter(exams);
		// With no groups, the footer asks for today.
		assertEquals(day(0), selected.get(exams));
		exams.showExams(reply("2024-03-31"));
		clickFooter(exams);
		// With a last group of 2024-03-31, the footer asks for the next day, which rolls over into
		// April.
		assertEquals("2024-04-01", selected.get(exams));
		exams.showExams(reply("2024-12-31"));
		clickFooter(exams);
		// The last group is now 2024-12-31, so the day after rolls over into the next year.
		assertEquals("2025-01-01", selected.get(exams));
	}

	@Test
	public void calendarHas35Or42CellsPaddedWithBlanks() throws Exception {
		ExamActivity exams = openExams("28");
		exams.findViewById(R.id.right_btn).performClick();
		View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// January 2026 starts on a Thursday: 4 blanks + 31 days fill 35 cells exactly
		assertEquals("35 cells, 1st at 4, 31st at 34", cells(calendar, YearMonth.of(2026, 1)));
		// February 2026 starts on a Sunday: no blank before the 1st, 7 after the 28th
		assertEquals("35 cells, 1st at 0, 28th at 27", cells(calendar, YearMonth.of(2026, 2)));
		// August 2026 starts on a Saturday: 6 blanks + 31 days need six rows
		assertEquals("42 cells, 1st at 6, 31st at 36", cells(calendar, YearMonth.of(2026, 8)));
	}

	static String title(YearMonth month) {
		// Year and zero-padded month, for example March 2026 gives "2026年03月".
		return String.format("%d年%02d月", month.getYear(), month.getMonthValue());
	}

	static String monthDay(int offset) {
		// Month and day without zero padding, for example 5 March gives "3月5日".
		LocalDate d = LocalDate.now().plusDays(offset);
		return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
	}

	/** Steps the open calendar with its previous/next buttons until it shows the month. */
	static void showMonth(View calendar, YearMonth month) {
		// The titles are compared as strings; this orders them like dates because years have four
		// digits and months are zero-padded.
		while (!text(calendar, R.id.date_tv).equals(title(month))) {
			// A shown title that sorts after the wanted one means the calendar is ahead, so it
			// steps back.
			boolean back = text(calendar, R.id.date_tv).compareTo(title(month)) > 0;
			calendar.findViewById(back ? R.id.last_frame : R.id.next_frame).performClick();
		}
	}

	static int cellOf(GridView grid, String date) {
		for (int i = 0; i < grid.getCount(); i++) {
			// Cells are HashMaps keyed by "date"; Objects.equals lets a null date match a padding
			// cell, and -1 means no match.
			if (java.util.Objects.equals(((HashMap) grid.getItemAtPosition(i)).get("date"), date)) {
				return i;
			}
		}
		return -1;
	}

	/** The shown month's cell count and where its first and last days sit; every other cell must be blank. */
	static String cells(View calendar, YearMonth month) {
		showMonth(calendar, month);
		GridView grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.viewflipper)).getCurrentView();
		int first = cellOf(grid, month.atDay(1).toString());
		int last = cellOf(grid, month.atEndOfMonth().toString());
		for (int i = 0; i < grid.getCount(); i++) {
			HashMap cell = (HashMap) grid.getItemAtPosition(i);
			// Each cell from first to last must carry its 1-based day number as a string and every
			// other cell none: with first at 4, cell 10 must be "7".
			assertEquals(i >= first && i <= last ? "" + (i - first + 1) : null, cell.get("day"));
		}
		// Only a 31-day month gets "st"; 28, 29 and 30 all take "th".
		return grid.getCount() + " cells, 1st at " + first + ", " + month.lengthOfMonth() + (month.lengthOfMonth() == 31 ? "st" : "th") + " at " + last;
	}
}
