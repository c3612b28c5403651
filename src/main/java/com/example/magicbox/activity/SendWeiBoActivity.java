package com.example.magicbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.magicbox.R;
import com.example.magicbox.util.AuthPreferences;
import com.example.magicbox.weibo.Weibo;

/**
 * Shares the app on Weibo: signs in first when no token is saved, then posts the text.
 */
public class SendWeiBoActivity extends BaseActivity {

	private EditText statusEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_weibo);
		setTitleBackground(R.drawable.ehead);
		setTitle("分享给好友");
		initLeftButton();
		statusEdit = (EditText) findViewById(R.id.weibo_et);
		statusEdit.setText("推荐一个美术艺考的应用给你！");
		findViewById(R.id.send_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.send_btn) {
			// The token is empty when it was never saved or after MoreLogoutListener cleared it.
			if (AuthPreferences.getToken(this).equals("")) {
				// The listener saves the account and then posts.
				Weibo.authorize(new SendWeiBoAuthListener(this));
			} else {
				postStatus();
			}
		}
	}

	/**
	 * Package-private so SendWeiBoAuthListener can call it after sign-in. The token is read from
	 * AuthPreferences here, so it must be saved first.
	 */
	void postStatus() {
		if (Weibo.update(AuthPreferences.getToken(this), statusEdit.getText().toString())) {
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
