/*
 * Shows one gallery category in a grid after checking the network. onCreate shows a spinner
 * dialog, and if no network is available it dismisses the dialog and shows a prompt instead.
 * Otherwise it sets the title from the "title" extra, reads the category type, starts a
 * GalleryInfoLoadThread for page 1 and creates a GalleryInfoHandler bound to this activity. The
 * dialog is dismissed whenever the screen pauses.
 */
package com.example.magicbox.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.example.magicbox.PicIndexFetcher;
import com.example.magicbox.R;
import com.example.magicbox.adapter.DemoGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryInfoActivity extends BaseActivity {

	DemoGridAdapter galleryAdapter;

	DisplayMetrics metrics = new DisplayMetrics();
	GridView galleryGrid;
	/**
	 * Category from the "type" extra, 1 when absent; GalleryWall_Activity sends values 1 to 10.
	 */
	int galleryType;
	ProgressDialog loadingDialog;
	/**
	 * Page number passed to the first load.
	 */
	int page = 1;
	PicIndexFetcher imageCache;
	List urls = new ArrayList();
	List titles = new ArrayList();
	List pageList;
	GalleryInfoHolder loadCallback = new GalleryInfoHolder(this);
	Handler handler;

	/**
	 * Sends the page number and the gallery type to the loader thread.
	 */
	final void startPageLoad(int page, int type) {
		GalleryInfoLoadThread loadThread = new GalleryInfoLoadThread(this, page, type);
		loadThread.start();
	}

	final void showLoading() {
		// Configures and shows the dialog only when it is not already showing, so repeated calls
		// never show it twice.
		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("正在加载中");
			loadingDialog.setIndeterminate(true);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// The left title button closes this screen.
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
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery_info);
		loadingDialog = new ProgressDialog(this);

		showLoading();
		ConnectivityManager connectmanager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectmanager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network.
		if (info == null || !info.isAvailable()) {
			loadingDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("当前网络不可用，是否检查网络");
			builder.setPositiveButton("确定", new GalleryWifiSettingsListener(
					this));
			builder.create().show();
		} else {
			String title = getIntent().getStringExtra("title");
			setTitleBackground(R.drawable.titlebar);
			setTitle(title);
			Button leftButton = initLeftButton();
			leftButton.setOnClickListener(this);

			// 初始化核心控件
			galleryGrid = (GridView) findViewById(R.id.gallery_grid);

			// 请求数据
			galleryType = getIntent().getIntExtra("type", 1);
			// A fresh DisplayMetrics is filled with the default display's size.
			metrics = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			startPageLoad(page, galleryType);
			handler = new GalleryInfoHandler(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key leaves other keys to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the loading dialog on every pause, including after the network prompt path.
		loadingDialog.dismiss();
	}

}
