/*
 * Shows one exam's details, taken from a serialized bean in the intent or fetched by id, and lets
 * the user add it to or remove it from a favorites list kept in preferences. showDetail fills the
 * fields, a three-picture gallery and title/text pairs. It then copies the stored favorites into
 * favorites and marks this exam if its id is among them. The favorite button toggles this exam's
 * entry in that list, and onPause writes the list back.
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
import com.example.magicbox.bean.ExamDetailBean;
import com.example.magicbox.bean.ExamFavoriteBean;
import com.example.magicbox.parser.ExamListParser;
import com.example.magicbox.util.CommonUtils;
import com.example.magicbox.util.DebugLogger;
import com.example.magicbox.util.HttpRequester;
import com.example.magicbox.view.CustomGallery;

import java.util.ArrayList;

/**
 * <p>
 * 考试详情页
 * <p>
 */
public class ExamDetailActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Page indicator under the gallery, redrawn as the selection moves.
     */
    private ImageView pointImage;
    private TextView typeText;
    private TextView registerTimeText;
    private TextView examTimeText;
    private TextView locationText;
    private Button favoriteButton;
    /**
     * Receives one title TextView and one text TextView per detail item.
     */
    private LinearLayout detailLayout;
    private CustomGallery gallery;

    /**
     * Raw JSON text of this exam's favorites entry; showDetail sets it when this exam's id is
     * found among the stored favorites.
     */
    String favoriteItem;
    /**
     * Position of this exam in favorites, or -1 when it is not a favorite; the button image is
     * switched along with it.
     */
    private int favoriteIndex = -1;
    /**
     * Raw JSON strings of the stored favorites, in stored order.
     */
    private ArrayList favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_detail);

        Intent intent = getIntent();
        String title = intent.getStringExtra("school");
        String id = intent.getStringExtra("id");
        // A bean passed here skips the network request.
        ExamDetailBean bean = (ExamDetailBean) intent.getSerializableExtra("examDetailBean");
        // The "store" extra only picks the title background and defaults to false.
        if (intent.getBooleanExtra("store", false)) {
            // 从我的收藏中过来
            findViewById(R.id.title_frame).setBackgroundResource(R.drawable.dhead);
        } else {
            findViewById(R.id.title_frame).setBackgroundResource(R.drawable.bhead);
        }
        setTitle(title);
        Button leftButton = initLeftButton();
        leftButton.setOnClickListener(this);

        // 初始化核心控件
        gallery = (CustomGallery) findViewById(R.id.detail_gallery);
        pointImage = (ImageView) findViewById(R.id.point_img);
        typeText = (TextView) findViewById(R.id.exam_type);
        registerTimeText = (TextView) findViewById(R.id.exam_register_time);
        examTimeText = (TextView) findViewById(R.id.exam_time);
        locationText = (TextView) findViewById(R.id.exam_location);
        favoriteButton = (Button) findViewById(R.id.favorite_btn);
        detailLayout = (LinearLayout) findViewById(R.id.net_llt);
        gallery.setOnItemSelectedListener(this);
        favoriteButton.setOnClickListener(this);
        // Starts empty; showDetail fills it from preferences.
        favorites = new ArrayList<String>();

        // 请求数据
        if (bean != null) {
            // 已有详情数据，直接显示
            showDetail(bean);
        } else {
            // 从网络请求详情
            requester.request(this, "http://service.example/exam/cview/" + id, null,
                    HttpRequester.IS_OPEN_DIALOG, new ExamDetailCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Toggle example: with favorites [a, b, c] and favoriteIndex 1, a click removes b and sets
        // -1. A second click appends favoriteItem, so the entry moves to the end with index 2.
        if (view.getId() == R.id.favorite_btn) {
            // 收藏/取消按钮
            if (favoriteIndex != -1) {
                // 存在，点击 取消收藏
                favorites.remove(favoriteIndex);
                favoriteIndex = -1;
                favoriteButton.setBackgroundResource(R.drawable.b2shoucang);
            } else {
                // 还不存在，点击 收藏
                favorites.add(favoriteItem);
                // The appended entry is last, so its index is size - 1.
                favoriteIndex = favorites.size() - 1;
                favoriteButton.setBackgroundResource(R.drawable.b2quxiao);
            }
        }
    }

    @Override
    protected void onPause() {
        // 将收藏队列写进preferences
        super.onPause();
        // The list's toString form is stored as the JSON array and read back by ExamListParser in
        // showDetail; it is written only when favoriteItem is set, once the detail and the list
        // loaded.
        // commit() writes synchronously before the screen leaves.
        if (favoriteItem != null) {
            preferences.edit().putString("favoriteExamJson", favorites.toString()).commit();
        }
        // Logged on every pause, whether or not anything was written.
        DebugLogger.logInfo(this, "json", "院校详情：json=" + favorites.toString());
    }
    
    void showDetail(ExamDetailBean bean) {
        // 填入值
        typeText.setText(bean.type);
        // Registration period is the start and deadline, each passed through
        // CommonUtils.formatMonthDay and joined by 至.
        registerTimeText.setText(CommonUtils.formatMonthDay(bean.registrationTime)
                + "至" + CommonUtils.formatMonthDay(bean.registrationDeadlineTime));
        examTimeText.setText(bean.examTime);
        locationText.setText(bean.place);
        // Always three gallery entries, one per picture field, whatever their values.
        ArrayList<String> list = new ArrayList<String>();
        list.add(bean.picture1);
        list.add(bean.picture2);
        list.add(bean.picture3);
        GalleryImageAdapter adapter = new GalleryImageAdapter(this, gallery, list);
        gallery.setAdapter(adapter);
        // The indicator starts on the first page.
        pointImage.setImageBitmap(CommonUtils.createPageIndicator(0, this, 20));
        // itemTitles and objects are read at the same index, so objects needs at least as many
        // entries as itemTitles.
        for (int i = 0, size = bean.itemTitles.size(); i < size; i++) {
            TextView titleText = new TextView(this);
            titleText.setText((CharSequence) bean.itemTitles.get(i));
            // 8 dp of bottom padding, converted to pixels with the screen density.
            titleText.setPadding(0, 0, 0, (int) (8 * displayMetrics.density));
            titleText.setTextAppearance(this, R.style.myStyle_22_000000);
            detailLayout.addView(titleText);
            
            TextView info = new TextView(this);
            info.setText((CharSequence) bean.objects.get(i));
            info.setPadding(0, 0, 0, (int) (8 * displayMetrics.density));
            info.setTextAppearance(this, R.style.myStyle_16_000000);
            detailLayout.addView(info);
        }
        // 是否显示收藏键(已收藏?显示取消键:显示收藏键)
        String favoriteJson = preferences.getString("favoriteExamJson", "");
        DebugLogger.logInfo(this, "json", "院校详情：json=" + favoriteJson);
        // No stored favorites: favorites stays empty and favoriteIndex stays -1.
        if (favoriteJson.equals("") || favoriteJson.equals("[]")) {
            return;
        }
        // exams and rawItems are read at the same index: exam i is the parsed form of raw string
        // i.
        ExamFavoriteBean favoriteBean = ExamListParser.parseExams(favoriteJson);
        // Every stored entry is copied into favorites, so onPause writes all of them back, not
        // only this exam.
        for (int i = 0, size = favoriteBean.exams.size(); i < size; i++) {
            favorites.add((String) favoriteBean.rawItems.get(i));
            if (((ExamDetailBean) favoriteBean.exams.get(i)).id.equals(bean.id)) {
                favoriteIndex = i;
                // A bean from the favorites comes without its JSON text, so a remove and add
                // again stores this entry.
                favoriteItem = (String) favoriteBean.rawItems.get(i);
                favoriteButton.setBackgroundResource(R.drawable.b2quxiao);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        // position % 3 maps the gallery position onto the three picture slots.
        pointImage.setImageBitmap(CommonUtils.createPageIndicator(position % 3, this, 30));
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {
    }
}
