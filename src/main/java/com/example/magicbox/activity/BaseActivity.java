/*
 * Common base for the app's screens. onCreate hides the window title and loads the shared "magic"
 * preferences and the display metrics, which subclasses use after calling super.onCreate. The
 * helper methods set up the shared header views title_frame, title_tv, left_btn and right_btn, so
 * any layout that uses them must contain those ids. onClick finishes the activity for left_btn,
 * and onPause and onResume report to StatisticsAgent.
 */
package com.example.magicbox.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.stats.StatisticsAgent;
import com.example.magicbox.util.DebugLogger;
import com.example.magicbox.util.HttpRequester;
import com.example.magicbox.util.Requester;

public class BaseActivity extends Activity implements View.OnClickListener {

	protected SharedPreferences preferences;
	protected DisplayMetrics displayMetrics;
	/**
	 * The field is typed as Requester but holds the HttpRequester instance.
	 */
	protected Requester requester = HttpRequester.getInstance();

	/**
	 * Sets this activity as the listener, makes the button visible and puts the back icon on its
	 * left.
	 */
	protected final Button initLeftButton() {
		Button leftBtn = (Button) findViewById(R.id.left_btn);
		leftBtn.setOnClickListener(this);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_nor_2x,
				0, 0, 0);
		return leftBtn;
	}

	/**
	 * Same as initLeftButton, but for right_btn, with the given drawable placed on the right.
	 */
	protected final Button initRightButton(int rightBackgroundId) {
		Button rightBtn = (Button) findViewById(R.id.right_btn);
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightBackgroundId,
				0);
		return rightBtn;
	}

	protected final FrameLayout setTitleBackground(int resid) {
		FrameLayout headerLayout = (FrameLayout) findViewById(R.id.title_frame);
		headerLayout.setBackgroundResource(resid);
		return headerLayout;
	}

	protected final void setTitleResource(int resid) {
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(resid);
	}
	
    protected final void setTitle(String title) {
        ((TextView) findViewById(R.id.title_tv)).setText(title);
    }
	
	@Override
	public void onClick(View v) {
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
		// Must run before setContentView; subclasses call super.onCreate first, which keeps that
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// One private preferences file shared by all screens; it holds the favorites JSON.
		preferences = getSharedPreferences("magic", Activity.MODE_PRIVATE);
		displayMetrics = new DisplayMetrics();
		// Fills displayMetrics so subclasses can turn density-independent sizes into pixels.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
		DebugLogger.logInfo(this, "this", "this=" + this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
		DebugLogger.logInfo(this, "this", "this=" + this);
	}
}
