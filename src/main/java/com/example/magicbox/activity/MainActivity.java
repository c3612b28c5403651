/*
 * Hosts five tabs, each running its own activity, switched by radio buttons rather than the tab
 * widget. onCheckedChanged maps the checked button's id to the tab tag set in onCreate. tabHost,
 * mineButton and the installed version name are published as static fields for other screens;
 * MoreActivity reads currentVersion. A VersionCheckTask thread starts only when
 * SplashActivity.versionInfo is non-empty, and MainHandler is created at construction.
 */
package com.example.magicbox.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.example.magicbox.R;

import org.json.JSONObject;

public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener  {
	 
	public static TabHost tabHost;
	public static RadioButton mineButton ;
	//用于记录当前应用版本号
	public static String currentVersion="";
	public static String  versionName=null;
	Handler handler =new MainHandler(this); 
	JSONObject updateJson;
	String updateName;
	String updateUrl;
	String updateVersion;
	
	
	/**
	 * The indicator label is the index as text, so labelId 2 gives "2"; the intent's activity
	 * becomes the tab's content.
	 */
	private TabHost.TabSpec createTab(String tagName,int labelId,int imgId,Intent target){
		return tabHost.newTabSpec(tagName).setIndicator(""+labelId, getResources().getDrawable(imgId)).setContent(target);
	}
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_page);
        tabHost = getTabHost();
        RadioButton tab_gallery = (RadioButton) this.findViewById(R.id.tab_gallery);
        tab_gallery.setOnCheckedChangeListener(this);
        
        RadioButton tab_academy = (RadioButton) this.findViewById(R.id.tab_academy);
        tab_academy.setOnCheckedChangeListener(this);
        
        mineButton = (RadioButton) this.findViewById(R.id.tab_mine);
        mineButton.setOnCheckedChangeListener(this);
        
        RadioButton tab_exam =(RadioButton) this.findViewById(R.id.tab_exam);
        tab_exam.setOnCheckedChangeListener(this);
        
        RadioButton tab_more = (RadioButton) this.findViewById(R.id.tab_more);
        tab_more.setOnCheckedChangeListener(this);
        
        // These tags must match the strings in onCheckedChanged, or that button switches to
        // nothing.
        tabHost.addTab(createTab("tab_gallery", 0, R.drawable.home_btn_bg1, new Intent(this, GalleryWall_Activity.class)));
       	tabHost.addTab(createTab("tab_academy", 1, R.drawable.home_btn_bg2, new Intent(this, AcademyListActivity.class)));
       	tabHost.addTab(createTab("tab_mine", 2, R.drawable.home_btn_bg3, new Intent(this, MyActivity.class)));
       	tabHost.addTab(createTab("tab_exam", 3, R.drawable.home_btn_bg4, new Intent(this, ExamActivity.class)));
        tabHost.addTab(createTab("tab_more", 4, R.drawable.home_btn_bg5, new Intent(this, MoreActivity.class)));
        try {
			   // If the lookup throws, currentVersion stays "" and versionName stays null; the
			   // error is only printed.
			   currentVersion=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			   versionName = currentVersion;
			   System.out.println("getVersionName  = " + currentVersion);
		    }
		  catch (Exception e) {
			   e.printStackTrace();
			  }   
         // 启动版本检查线程
        if(SplashActivity.versionInfo !=null && !SplashActivity.versionInfo.equals("")){
    		Thread thread=new Thread(new VersionCheckTask(this));
        	thread.start();
    	}
        
    }

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button becoming checked switches tabs; calls with isChecked false are ignored.
		if(isChecked){
			if(buttonView.getId() == R.id.tab_gallery){
				tabHost.setCurrentTabByTag("tab_gallery");
				}
			else if(buttonView.getId() == R.id.tab_academy){
				tabHost.setCurrentTabByTag("tab_academy");
				}			
			else if(buttonView.getId() == R.id.tab_mine){
				tabHost.setCurrentTabByTag("tab_mine");
				}
			else if(buttonView.getId() == R.id.tab_exam){
				tabHost.setCurrentTabByTag("tab_exam");
				}
			else if(buttonView.getId() == R.id.tab_more){
				tabHost.setCurrentTabByTag("tab_more");
				}
			
			}	
		
	}
	}
