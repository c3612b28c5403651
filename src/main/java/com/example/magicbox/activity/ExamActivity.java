/*
 * Shows exams for the user's saved city as a list grouped by date, with every group kept expanded,
 * and lets the user pick a start date from a popup calendar. Each request sends cityId and
 * selectedDate. Each reply is inserted as one group at its sorted place in the parallel lists
 * examDates and examGroups, and the adapter reads those lists directly. The footer row asks for
 * the day after the last loaded date, and a tapped calendar day asks for that day. The popup's
 * ViewFlipper swaps two GridViews, and the hidden one is refilled for the new month before each
 * flip.
 */
package com.example.magicbox.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.magicbox.R;
import com.example.magicbox.adapter.AcademyExamAdapter;
import com.example.magicbox.adapter.CalendarDayAdapter;
import com.example.magicbox.bean.ExamBean;
import com.example.magicbox.util.CommonUtils;
import com.example.magicbox.util.HttpRequester;
import com.example.magicbox.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * <p>
 * 考试
 * <p>
 */
public class ExamActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnChildClickListener,
        OnGroupCollapseListener {

    /**
     * Created by the first showExams call and after that only notified, because it was handed the
     * examDates and examGroups lists themselves.
     */
    AcademyExamAdapter examAdapter;
    TextView moreText;
    /**
     * Group-style header row; hidden while no exam has been loaded.
     */
    View headerView;

    /**
     * Group dates, kept in ascending order by findInsertIndex; entry i is the date of the exam
     * list at the same index in examGroups.
     */
    ArrayList examDates = new ArrayList();
    /**
     * Parallel to examDates: each entry is the whole item list of one reply.
     */
    ArrayList examGroups = new ArrayList();
    CustomExpandableListView examList;

    // 日历相关控件
    private PopupWindow calendarPopup;
    /**
     * Holds thisMonthGrid and nextMonthGrid; the current child is on screen and the other is
     * refilled before a flip.
     */
    private ViewFlipper calendarFlipper;
    /**
     * Tap targets for the previous and next month; both are handled in onClick.
     */
    private FrameLayout lastFrame;
    private FrameLayout nextFrame;
    /**
     * Month header text, written by updateMonthTitle.
     */
    private TextView dateText;
    /**
     * Neither grid is tied to a fixed month: each is just one of the two flipper pages.
     */
    private GridView thisMonthGrid;
    private GridView nextMonthGrid;
    // 日历相关数据
    private Calendar calendar;
    /**
     * Date sent in the request path. It is set to today, the day after the last group, or a tapped
     * calendar day.
     */
    private String selectedDate = "";
    /**
     * City id from the "userCityId" preference, with "20" as the default; onResume compares
     * against it to detect a city change.
     */
    private String cityId = "";
    /**
     * Cell data for one grid: one map per cell with "day" and "date" keys, both null for padding
     * cells; the grid adapters are built over these same lists.
     */
    private ArrayList<HashMap<String, String>> thisMonthDays = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> nextMonthDays = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_list);

        // 初始化标题
        setTitleBackground(R.drawable.dhead);
        setTitle("考        试");
        Button rightButton = initRightButton(R.drawable.drili_normal);
        rightButton.setOnClickListener(this);
        rightButton.setText("日历");

        // 初始化核心控件
        examList = (CustomExpandableListView) findViewById(R.id.expandable);
        // Inflated with examList as parent but not attached, so it gets layout params suited to
        // the list.
        headerView = getLayoutInflater().inflate(R.layout.academy_list_group_item, examList, false);
        examList.setHeaderView(headerView);

        // Footer row; its "footView" tag is how onItemClick tells it apart from other rows.
        View mergeListMore = LayoutInflater.from(this).inflate(R.layout.merge_list_more, null, false);
        moreText = (TextView) mergeListMore.findViewById(R.id.more_tv);
        moreText.setText("看看以后的考试…");
        mergeListMore.setTag("footView");
        examList.addFooterView(mergeListMore);

        examList.setOnChildClickListener(this);
        examList.setOnGroupCollapseListener(this);
        // Footer taps arrive through onItemClick and exam rows through onChildClick.
        examList.setOnItemClickListener(this);

        // 请求数据
        cityId = preferences.getString("userCityId", "20");
        calendar = Calendar.getInstance();
        selectedDate = CommonUtils.formatDate(new Date());
        loadExams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the city preference changed while this screen was away; otherwise the
        // loaded groups stay.
        if (!cityId.equals(preferences.getString("userCityId", "20"))) {
            // 切换城市后，清除数据
            if (examAdapter != null) {
                examDates.clear();
                examGroups.clear();
                examAdapter.notifyDataSetChanged();
            }
            cityId = preferences.getString("userCityId", "20");
            // The calendar and the start date go back to today for the new city.
            calendar = Calendar.getInstance();
            selectedDate = CommonUtils.formatDate(new Date());
            loadExams();
        }
    }

    private void loadExams() {
        // Requests exams for cityId starting at selectedDate with a loading dialog; ExamCallback
        // is given this activity for the reply.
        requester.request(this, "http://service.example/exam/cindex/province_id/"
                + cityId + "/date/" + selectedDate, null, HttpRequester.IS_OPEN_DIALOG, new ExamCallback(this));
    }

    // 把请求到的考试按日期分组插入列表
    void showExams(ExamBean result) {
        ArrayList exams = result.items;
        // An empty reply changes nothing when groups already exist. With no groups, it hides the
        // header and shows the no-exam text.
        if (exams.size() == 0) {
            if (examDates.size() == 0) {
                headerView.setVisibility(View.INVISIBLE);
                moreText.setText("本省暂无考试信息");
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            moreText.setText("看看以后的考试…");
            // The group is keyed by the first item's examTime; every item in the reply goes under
            // that one date.
            String date = ((ExamBean) exams.get(0)).examTime;
            Toast.makeText(this, date + "  考试", Toast.LENGTH_LONG).show();
            // -1 means this date is already a group, so the reply is dropped; any other value is
            // the position of the first later date, or the list size to append at the end.
            int index = findInsertIndex(date);
            if (index == -1) {
                return;
            }
            // Both lists are inserted at the same index so date i and group i stay paired.
            examDates.add(index, date);
            examGroups.add(index, exams);
        }
        if (examAdapter == null) {
            examAdapter = new AcademyExamAdapter(this, examList, examDates, examGroups);
            examList.setAdapter(examAdapter);
        } else {
            examAdapter.notifyDataSetChanged();
        }
        // Every group is expanded after each change, because groups are only ever shown expanded.
        for (int i = 0, size = examDates.size(); i < size; i++) {
            examList.expandGroup(i);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // 拒绝分组被折叠
        if (!examList.isGroupExpanded(groupPosition)) {
            // Expanding again inside the collapse callback undoes the user's collapse.
            examList.expandGroup(groupPosition);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The exam list and both calendar grids share this listener, so the parent's id tells them
        // apart.
        if (parent.getId() == R.id.expandable) {
            // Footer taps do nothing while no group is loaded.
            if (view.getTag().equals("footView")
                    && examDates.size() > 0) {
                // Example: if the last group is day 14 of a month, the next request is for day 15;
                // Calendar.add rolls the last day of a month into the next month.
                Date date = CommonUtils.parseDate((String) examDates.get(examDates.size() - 1));
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.DATE, 1);
                selectedDate = CommonUtils.formatDate(cal.getTime());
                loadExams();
            }
        } else {
            // A calendar cell. Padding cells have a null "date" and are ignored.
            HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
            if (item.get("date") != null) {
                // The popup closes before the new request starts.
                if (calendarPopup != null && calendarPopup.isShowing()) {
                    calendarPopup.dismiss();
                }
                selectedDate = item.get("date").toString();
                loadExams();
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // Looks up the tapped exam in examGroups by group and child position; only its school and
        // id go to the detail screen.
        ExamBean bean = (ExamBean) ((ArrayList) examGroups.get(groupPosition)).get(childPosition);
        Intent intent = new Intent();
        intent.setClass(this, ExamDetailActivity.class);
        intent.putExtra("school", bean.school);
        intent.putExtra("id", bean.id);
        startActivity(intent);
        // Returning false leaves the click unconsumed.
        return false;
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The right title button toggles the popup: a tap while it is showing dismisses it.
        if (view.getId() == R.id.right_btn) {
            if (calendarPopup != null && calendarPopup.isShowing()) {
                calendarPopup.dismiss();
            } else {
                // Each opening inflates a new popup view and rebinds both grids to the same day
                // lists.
                View popupWindowView = LayoutInflater.from(this).inflate(R.layout.pop_calendar, null);
                // 找到两个日历视图
                thisMonthGrid = (GridView) popupWindowView.findViewById(R.id.gridView1);
                nextMonthGrid = (GridView) popupWindowView.findViewById(R.id.gridView2);
                // 得到viewFlipper视图,以后翻动月份时会用
                calendarFlipper = (ViewFlipper) popupWindowView.findViewById(R.id.viewflipper);
                // 上个月和下个月点击事件
                lastFrame = (FrameLayout) popupWindowView.findViewById(R.id.last_frame);
                nextFrame = (FrameLayout) popupWindowView.findViewById(R.id.next_frame);
                // 日历头里的日期文本视图
                dateText = (TextView) popupWindowView.findViewById(R.id.date_tv);
                lastFrame.setOnClickListener(this);
                nextFrame.setOnClickListener(this);

                // 更新日历头
                updateMonthTitle();
                // The adapters wrap the shared day lists, so fillCalendar only has to refill a
                // list and notify.
                bindGrid(thisMonthGrid, this.thisMonthDays);
                bindGrid(nextMonthGrid, this.nextMonthDays);
                // The new flipper shows thisMonthGrid, so it is the one filled with the titled month.
                thisMonthDays.clear();
                fillCalendar();

                calendarPopup = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                calendarPopup.setAnimationStyle(R.style.popupAnimationEffect);
                // A popup needs a background for outside touches and the back key to dismiss it.
                ColorDrawable cd = new ColorDrawable(Color.WHITE);
                calendarPopup.setBackgroundDrawable(cd);
                calendarPopup.setFocusable(true);
                // Shown below the title bar.
                calendarPopup.showAsDropDown(findViewById(R.id.title_llt));
                calendarPopup.setOutsideTouchable(true);
            }
        } else if (view.getId() == R.id.last_frame) {
            // Steps back one month, fills the hidden grid, then flips to it.
            calendar.add(Calendar.MONTH, -1);
            updateMonthTitle();
            fillCalendar();
            // Backward flips use reversed slide animations. The forward pair is set again after
            // showPrevious so later flips slide the other way.
            calendarFlipper.setInAnimation(this.getApplicationContext(), R.anim.slide_left_in);
            calendarFlipper.setOutAnimation(this.getApplicationContext(), R.anim.slide_right_out);
            calendarFlipper.showPrevious();
            calendarFlipper.setInAnimation(this.getApplicationContext(), R.anim.slide_right_in);
            calendarFlipper.setOutAnimation(this.getApplicationContext(), R.anim.slide_left_out);
        } else if (view.getId() == R.id.next_frame) {
            // Steps forward one month and flips to the refilled grid.
            calendar.add(Calendar.MONTH, 1);
            updateMonthTitle();
            fillCalendar();
            calendarFlipper.showNext();
        }
    }

    private void bindGrid(GridView grid, ArrayList<HashMap<String, String>> datas) {
        grid.setAdapter(new CalendarDayAdapter(this, datas));
        // Calendar cell taps come back to onItemClick.
        grid.setOnItemClickListener(this);
    }

    private void fillCalendar() {
        // Fills the grid that is not on screen. While thisMonthGrid is current and already filled,
        // nextMonthGrid gets the month. Otherwise thisMonthGrid does, which covers the first fill
        // after the popup clears thisMonthDays.
        CalendarDayAdapter currentAdapter;
        ArrayList<HashMap<String, String>> currentDatas;
        // 判断显示的是哪个月
        if (calendarFlipper.getCurrentView() == thisMonthGrid
                && this.thisMonthDays.size() > 0) {
            // 当前显示的是表格thisMonthGrid(今月)
            currentAdapter = (CalendarDayAdapter) nextMonthGrid.getAdapter();
            currentDatas = nextMonthDays;
        } else {
            // 当前显示的是表格nextMonthGrid(下个月)
            currentAdapter = (CalendarDayAdapter) thisMonthGrid.getAdapter();
            currentDatas = thisMonthDays;
        }
        currentDatas.clear();
        int currentMaxDay = calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DATE, 1);
        // Calendar numbers weekdays from Sunday as 1, so the first firstWeekday - 1 cells are
        // padding.
        int firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Example: a 30-day month starting on a Tuesday (3) needs 30 + 3 - 1 = 32 cells, so 35 are
        // made; a 31-day month starting on a Friday (6) needs 36, so 42 are made.
        int days = currentMaxDay + firstWeekday - 1;
        int size = days > 35 ? 42 : 35;// 五行放不下时显示六行
        int day;
        for (int i = 1; i <= size; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Cell i holds day i - firstWeekday + 1. In the 30-day Tuesday example, cells 1-2 and
            // 33-35 are padding and cells 3-32 hold days 1-30.
            if (i < firstWeekday || i >= currentMaxDay + firstWeekday) {
                map.put("day", null);
                map.put("date", null);
            } else {
                day = i - firstWeekday + 1;
                // The date joins the year, the month plus one (Calendar months count from 0) and
                // the day with dashes; a tap makes it selectedDate.
                String date = calendar.get(Calendar.YEAR) + "-" + CommonUtils.twoDigits(calendar.get(Calendar.MONTH) + 1)
                        + "-" + CommonUtils.twoDigits(day);
                map.put("day", Integer.toString(day));
                map.put("date", date);
            }
            currentDatas.add(map);
        }
        // 最后刷新一下currentAdapter中的日历数据
        currentAdapter.notifyDataSetChanged();
    }

    private void updateMonthTitle() {
        // Header text is the year, 年, the month plus one and 月.
        dateText.setText(calendar.get(Calendar.YEAR) + "年"
                + CommonUtils.twoDigits(calendar.get(Calendar.MONTH) + 1) + "月");
    }

    /**
     * 若返回 -1 则说明这天的分组已经存在,不必重新创建;
     * 
     * 若返回 examDates.size() 则说明应该将要创建的分组插在最后;
     * 
     * 否则说明应该将要创建的分组插在返回值的位置;
     */
    private int findInsertIndex(String newDate) {
        Date newDay;
        Date oldDay;
        Calendar newCday;
        Calendar oldCDay;
        int result = -1;
        // Walks the ascending examDates. Earlier groups are passed over, an equal date returns -1
        // at once, and the first later group gives its own index. Example: with days 5 and 9 of
        // one month, day 7 returns 1, day 9 returns -1 and day 12 returns 2.
        for (int i = 0, size = examDates.size(); i < size; i++) {
            newDay = CommonUtils.parseDate(newDate);
            oldDay = CommonUtils.parseDate((String) examDates.get(i));
            newCday = Calendar.getInstance();
            newCday.setTime(newDay);
            oldCDay = Calendar.getInstance();
            oldCDay.setTime(oldDay);
            // Compares only year, month and day fields, so any time of day in the parsed values
            // has no effect.
            if (newCday.get(Calendar.YEAR) > oldCDay.get(Calendar.YEAR)) {
                result = 1;
            } else if (newCday.get(Calendar.YEAR) == oldCDay.get(Calendar.YEAR)
                    && newCday.get(Calendar.MONTH) > oldCDay.get(Calendar.MONTH)) {
                result = 1;
            } else if (newCday.get(Calendar.YEAR) == oldCDay.get(Calendar.YEAR)
                    && newCday.get(Calendar.MONTH) == oldCDay.get(Calendar.MONTH)
                    && newCday.get(Calendar.DAY_OF_MONTH) > oldCDay.get(Calendar.DAY_OF_MONTH)) {
                result = 1;
            } else if (newCday.get(Calendar.YEAR) == oldCDay.get(Calendar.YEAR)
                    && newCday.get(Calendar.MONTH) == oldCDay.get(Calendar.MONTH)
                    && newCday.get(Calendar.DAY_OF_MONTH) == oldCDay.get(Calendar.DAY_OF_MONTH)) {
                result = 0;
            } else {
                result = -1;
            }
            // A result of 1 means the new date is later than group i, so the loop moves on.
            if (result == 0) {
                result = -1;
                return result;
            } else if (result < 0) {
                result = i;
                return result;
            }
        }

        // The new date is later than every group, or there are no groups (an empty list gives 0):
        // append.
        result = examDates.size();
        return result;
    }
}
