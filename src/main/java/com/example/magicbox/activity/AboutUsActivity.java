/*
 * Shows the about-us screen. onCreate sets the layout, header background and title through the
 * BaseActivity helpers, and the left button closes the screen.
 */
package com.example.magicbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.example.magicbox.R;

public class AboutUsActivity extends BaseActivity {

	FrameLayout headerLayout;
	private Button leftButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		headerLayout = setTitleBackground(R.drawable.ehead);
		setTitleResource(R.string.about_us);
		leftButton = initLeftButton();
		// initLeftButton has already set this listener, so setting it again changes nothing.
		leftButton.setOnClickListener(this);
	}

}
