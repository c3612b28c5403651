/*
 * On the feedback screen, the send button trims the typed text and refuses an empty result with a
 * toast. Otherwise it posts the text through the shared requester, and SuggestCallback closes the
 * screen once the server replies.
 */
package com.example.magicbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.magicbox.R;
import com.example.magicbox.util.HttpRequester;

import java.util.HashMap;

/**
 * Feedback: posts the text as the form field "content".
 */
public class SuggestActivity extends BaseActivity {

	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);
		setTitleBackground(R.drawable.ehead);
		setTitle("意见反馈");
		initLeftButton();
		contentEdit = (EditText) findViewById(R.id.suggest_et);
		findViewById(R.id.send_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.send_btn) {
			// Trimming makes whitespace-only input count as empty; for example, "   " becomes ""
			// and is refused.
			String content = contentEdit.getText().toString().trim();
			if (content.equals("")) {
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				return;
			}
			HashMap params = new HashMap();
			params.put("content", content);
			// IS_OPEN_DIALOG makes the requester show its dialogs, so a failed request is reported
			// there and the callback handles only success.
			requester.request(this, "http://service.example/suggest/cadd", params,
					HttpRequester.IS_OPEN_DIALOG, new SuggestCallback(this));
		}
	}
}
