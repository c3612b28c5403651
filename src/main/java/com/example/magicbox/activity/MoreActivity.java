/*
 * A "more" screen whose five image buttons share one onClick: about, version update, account
 * switch, feedback and share. The update check parses SplashActivity.versionInfo as JSON, keeps
 * name and url in fields, and compares name with MainActivity.currentVersion. Equal versions get a
 * "latest version" dialog; any other value gets an update dialog whose listeners receive this
 * activity. Each remaining button opens its screen or a confirmation dialog.
 */
package com.example.magicbox.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.magicbox.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity {
	//更多界面的控件
	private ImageView aboutImage;
	private ImageView updateImage;		
	
	private ImageView bindAccountImage;
	private ImageView feedbackImage;
	private ImageView sharedImage;
	FrameLayout titleBar;
	/**
	 * Filled from SplashActivity.versionInfo on each update click; updateUrl is kept here for the
	 * dialog listeners.
	 */
	JSONObject updateJson;			
	String updateUrl;					//新版本更新下载链接
	String  statusText = "";
	String updateName = "";
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.more);
			titleBar = setTitleBackground(R.drawable.ehead);
			setTitle("更        多");
			aboutImage = (ImageView)findViewById(R.id.about_img);
			updateImage = (ImageView)findViewById(R.id.update_img);
			bindAccountImage = (ImageView)findViewById(R.id.bindaccount_img);
			feedbackImage = (ImageView)findViewById(R.id.feedback_img);
			sharedImage = (ImageView)findViewById(R.id.shared_img);
			
			aboutImage.setOnClickListener(this);
			updateImage.setOnClickListener(this);
		
			bindAccountImage.setOnClickListener(this);
			feedbackImage.setOnClickListener(this);
			sharedImage.setOnClickListener(this);
			
		}
	
		
		@Override
		public void onClick(View v) {
		
			if(v.getId()==R.id.about_img)
			{
				//前往关于我们界面
				Intent intent = new Intent(MoreActivity.this, AboutUsActivity.class);
				startActivity(intent);
			}
			
			else if(v.getId()==R.id.update_img)
				//版本更新：解析服务器返回的版本信息
			{   if(SplashActivity.versionInfo !=null && !SplashActivity.versionInfo.equals("")){
				try {
					// Bad JSON or a missing "name" or "url" key throws JSONException, handled by
					// the catch below.
					updateJson = new JSONObject( SplashActivity.versionInfo);
					updateName= updateJson.getString("name"); //获得版本号
					updateUrl= updateJson.getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
					// Without a name and url there is nothing to compare or open.
					Toast.makeText(MoreActivity.this, "服务器或网络状况异常", Toast.LENGTH_SHORT).show();
					return;
				}
				// Any difference counts as an update, not only a higher version. A server "1.2"
				// against an installed "1.3" still offers one, and an unread currentVersion of ""
				// always differs.
				if(updateName.equals(MainActivity.currentVersion)){
					//已是最新版本
					AlertDialog.Builder builder =new AlertDialog.Builder(MoreActivity.this);    //弹出对话框提醒已经是最新版本
					builder.setTitle("这是最新版本");
					builder.setMessage("这已经是最新版本，感谢您的支持");
					builder.setPositiveButton("好的", new MoreNoOpListener(MoreActivity.this));
				    Dialog dialog= builder.create();
					dialog.show();
					return;
				}
				
				else{
				AlertDialog.Builder builder =new AlertDialog.Builder(MoreActivity.this);
				builder.setTitle("有新版本更新");
				builder.setPositiveButton("确定", new MoreOpenUrlListener(MoreActivity.this));
				builder.setNegativeButton("返回", new MoreDismissListener(MoreActivity.this));
				Dialog dialog= builder.create();
				dialog.show();
				
				}
			}else{
				Toast.makeText(MoreActivity.this, "服务器或网络状况异常", Toast.LENGTH_SHORT).show();
				return;
			}
			}
			else if(v.getId()==R.id.bindaccount_img)
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);	
				builder.setTitle("更换用其它帐号登录？");
				// Cancelable, so back dismisses the dialog without calling either listener.
				builder.setCancelable(true);
				builder.setPositiveButton("确定",new MoreLogoutListener(MoreActivity.this));				
				builder.setNegativeButton("取消",new MoreCancelListener(MoreActivity.this));
				builder.show();				
				
			}
			else if(v.getId() == R.id.feedback_img)
			{
				//客户反馈
				Intent intent = new Intent(MoreActivity.this, SuggestActivity.class);
				startActivity(intent);
			}	
			else if(v.getId()==R.id.shared_img){
				Intent intent= new Intent(this,SendWeiBoActivity.class);
				startActivity(intent);
			}
			
		}

		
}
