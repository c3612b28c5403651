/*
 * Shows one picture from GalleryWall_Activity.pictures at index position, with its title and
 * description. A horizontal fling below the title bar steps to the next or previous picture, and
 * the right button toggles whether the shown picture is in the stored collection. The collection
 * is kept in shared preferences under "collected" as the toString of a list. showItem reloads it
 * into collectedList for each picture and finds collectedIndex, and onClick and onFling write it
 * back. Touches go from dispatchTouchEvent to the GestureDetector, whose onFling changes position
 * and sends a message to DetailsHandler, so handler must exist before the first fling. Tapping
 * either image opens the zoom screen for the current position.
 */
package com.example.magicbox.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.magicbox.R;
import com.example.magicbox.bean.ChannelListResult;
import com.example.magicbox.image.ImageLoader;
import com.example.magicbox.parser.ChannelListParser;
import com.example.magicbox.util.DebugLogger;

import java.util.ArrayList;

public class Gallery_Details extends BaseActivity implements GestureDetector.OnGestureListener
{
	ImageLoader imageLoader;
    ViewFlipper imageFlipper;
    TextView titleView;
    TextView descriptionView;
    FrameLayout frameLayout;    
    Handler handler;
    ProgressDialog progressDialog;
    ImageView firstImage,secondImage;
    /**
     * Index into GalleryWall_Activity.pictures of the shown picture; onFling keeps it within 0 to
     * size-1.
     */
    int position;
    /**
     * Taken from the "flag" extra; when true the title bar is restyled and the network check is
     * skipped.
     */
    boolean fromCollection ;
    /**
     * Raw string entries of the stored collection, rebuilt by showItem; its toString is exactly
     * what gets saved.
     */
    private ArrayList collectedList;
    String label = "";
    /**
     * Position in collectedList of the shown picture's entry, or -1 when it is not collected;
     * selects the like icon and whether a click adds or removes.
     */
    private int collectedIndex = -1;
    /**
     * Reassigned by every initRightButton call, each time the icon changes.
     */
    Button likeButton;
    
 // 定义手势检测器实例
	private GestureDetector gestureDetector;		//android.支持手势类的对象
	private float downX;	//手指点击屏幕时的X值
	private float downY;	//手指点击屏幕时的Y值
	// 定义一个布尔值来表明当onTouch方法被执行时，是否已经调用过onFling方法
	private boolean touchHandled = true;		//避免Fling Scroll事件冲突         未开始默认为true;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.details);
		 progressDialog = new ProgressDialog(this);
	     imageLoader = new ImageLoader(this);
	     // 创建手势检测器
		 gestureDetector = new GestureDetector(this,this);
		 collectedList = new ArrayList();
		 likeButton = initRightButton(R.drawable.like_seleed_2x);
		 likeButton.setOnClickListener(this);
		 likeButton.setText("收藏");
		
	     frameLayout = setTitleBackground(R.drawable.titlebar);
		 setTitleResource(R.string.exhibition);	
		 initLeftButton().setOnClickListener(this);
		 
		 titleView = (TextView)findViewById(R.id.details_title);
	     firstImage = (ImageView)findViewById(R.id.first_img);
	     firstImage.setTag(0);
	     secondImage = (ImageView)findViewById(R.id.second_img);
	     secondImage.setTag(1);
	     descriptionView = (TextView)findViewById(R.id.details_description);     
	    
	     // A missing key reads as the Bundle default (0 or false), but getExtras must not be null
	     // or this line throws.
	     position = this.getIntent().getExtras().getInt("position");
	     fromCollection = this.getIntent().getExtras().getBoolean("flag");
	     
	     if(fromCollection){
	    	 findViewById(R.id.title_frame).setBackgroundResource(R.drawable.chead);
	    	 ((TextView) findViewById(R.id.title_tv)).setText("我的收藏");
	    	 
	     }
	     DebugLogger.logError(Gallery_Details.this, "当前position", position+"");
	     this.getIntent().getSerializableExtra("collected_G_O");
	     imageFlipper= (ViewFlipper)findViewById(R.id.details_image);
	     imageFlipper.setLongClickable(true);
	     // The spinner is dismissed either in the offline branch or right after the first display
	     // call.
	     if(!progressDialog.isShowing())
			{
				progressDialog.setMessage("正在加载中");
				progressDialog.setIndeterminate(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}
		
		 // Pictures opened from the collection skip the network check entirely.
		 if(!fromCollection){
			 ConnectivityManager cm = (ConnectivityManager) Gallery_Details.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				if(info == null || !info.isAvailable()) // 判断当前网络是否可用
				{
					progressDialog.dismiss();
					AlertDialog.Builder dialog = new AlertDialog.Builder(Gallery_Details.this);				//弹出对话框提醒用户网络不可用
					dialog.setTitle("提示");
					dialog.setMessage("当前网络不可用，是否检查网络");
					dialog.setPositiveButton("确定", new NetworkCheckListener(Gallery_Details.this));
					dialog.create().show(); 
					// On the offline path the method returns early, so the image click listeners
					// are never set up; the handler is, since a fling still turns the picture.
					handler=new DetailsHandler(this);
					return;
				}			
		 }		
          // Fills the text and the collection state for the starting index before the image load
          // begins.
          showItem(position);
         imageLoader.display(GalleryWall_Activity.pictures.get(position).getPictureUrl(), firstImage);
         progressDialog.dismiss();
         // Reached only on the online or collection path, so offline the images are not clickable.
         firstImage.setOnClickListener(this);
         secondImage.setOnClickListener(this);
         handler=new DetailsHandler(this);						
	}
	 
	 
	 /**
	  * Sets the text for curIndex, then rebuilds collectedList from preferences and marks the
	  * entry whose id equals the shown id. The icon is reset to not-collected first, so a picture
	  * missing from the list shows the plain icon. An empty string or "[]" means an empty
	  * collection and skips the parser. Example: stored ids A, B, C with shown id B give
	  * collectedIndex 1 and the collected icon. If several entries match, the last one wins.
	  */
	 void showItem(int curIndex) {
			titleView.setText(GalleryWall_Activity.pictures.get(curIndex).getTitle());
			descriptionView.setText(GalleryWall_Activity.pictures.get(curIndex).getDescription());
			collectedIndex = -1;
			likeButton = initRightButton(R.drawable.like_seleed_2x);
			String collection = preferences.getString("collected", "");
			// Cleared before reloading so entries are not duplicated on each swipe.
			collectedList.clear();
			if (!collection.equals("") && !collection.equals("[]")) {
				ChannelListResult channel = ChannelListParser.parseChannels(collection);
				int listSize = channel.items.size();
				for (int i = 0; i < listSize; i++) {
					// rawItems is read with the same index as items, so collectedIndex points into
					// collectedList; the loop is bounded by items.size().
					collectedList.add(channel.rawItems.get(i));
					String storedId = channel.items.get(i).getId();
					String shownId = GalleryWall_Activity.pictures.get(curIndex).getId();
					if (storedId.equals(shownId)) {
						collectedIndex = i;
						likeButton = initRightButton(R.drawable.like_sele_2x);
					} 
				}	
			}
		}
	 
	 /**
	  * DOWN records the start point and goes to both the detector and normal dispatch. A MOVE
	  * within 45 degrees of horizontal and below the title bar goes only to the detector and
	  * claims the gesture. Other moves go to the child views. Later events such as UP follow the
	  * claim: to the detector if claimed, otherwise to the children. Always returns true.
	  */
	 public boolean dispatchTouchEvent(MotionEvent ev)
		{
			if(ev.getAction() == MotionEvent.ACTION_DOWN)
			{
				downX = ev.getX();				//获取X坐标，Y坐标
				downY = ev.getY();
				touchHandled = false;									//没有检测出Fling事件
				onTouchEvent(ev);											//调用onTouchEvent方法检测滑动方向
				super.dispatchTouchEvent(ev);						//onTouchEvent方法检测出的方向，还会传递给父级元素去响应OnClick事件
			}
			else if(ev.getAction() == MotionEvent.ACTION_MOVE)
			{
				int []location = new int[2];
				frameLayout.getLocationOnScreen(location);
				float titleHeight = location[1] + frameLayout.getHeight();
				// 标题栏下方的左右滑动
				if(Math.abs((ev.getY() - downY) / (ev.getX() - downX)) <= 1 && ev.getY() > titleHeight + 5)
				{	
					onTouchEvent(ev);											//调用onTouchEvent方法检测滑动方向
					touchHandled = true;									//检测出Fling事件
					return true;
				}
				touchHandled = false;									//没有检测出Fling事件
				super.dispatchTouchEvent(ev);						//onTouchEvent方法检测出的方向，还会传递给父级元素去响应OnClick事件
			}
			else if(touchHandled)
			{
				onTouchEvent(ev);											//调用onTouchEvent方法检测滑动方向
			}
			else
			{
				super.dispatchTouchEvent(ev);
			}
			return true;
		}
	 
	 @Override
		public boolean onTouchEvent(MotionEvent event) {
			// 执行该语句交由手势类的onTouchEvent方法进行监听
			return gestureDetector.onTouchEvent(event);							//专门来监听并处理Fling产生的动作
		}
		//<code>onDown</code> -- 这个是 down 事件触发的。
		//<code>onFling</code> -- 这个是 down 事件和一次 up 事件触发的。
		//<code>onScroll</code>-- 这个是拖动的时候经常触发的。
		@Override
		public boolean onDown(MotionEvent e) 
		{
			// 系统回调此方法，通知应用程序用户开始“onDown”（按下）移动
			return false;
		}


		/**
		 * Uses only the horizontal distance from start to end. More than 120 px to the left means
		 * next, more than 120 px to the right means previous. Example: e1.x 400, e2.x 200 gives
		 * 200, so the next picture. position is changed before the message is sent, so the handler
		 * sees the new index. Returns true only when a threshold is passed, even at the first or
		 * last picture.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 在用户从屏幕速度和触摸屏事件在两个运动事件滑动被检测到时，由系统调用
			boolean flag = false;
			float valueX = e1.getX() - e2.getX();
			if (valueX > 120) {// 向左滑动，跳转到下一张图片
				// 保存到共享参数对象中
				preferences.edit().putString("collected", collectedList.toString()).commit();
				if (position < GalleryWall_Activity.pictures.size() - 1) {
					position++;
					Message msg = new Message();
					// Forward and backward are told apart by arg1, 3 here and 2 below.
					msg.arg1 = 3;
					handler.sendMessage(msg);
					
				} else {
					Toast.makeText(Gallery_Details.this, "已经是最后一张", Toast.LENGTH_SHORT)
							.show();
				}
				flag = true;
			} else if (valueX < -120) {// 向右滑动，跳转到前一张图片
				

				if (position > 0) {
					// 保存到共享参数对象中
					 preferences.edit().putString("collected", collectedList.toString()).commit();
					position--;
					Message msg = new Message();
					msg.arg1 = 2;
					handler.sendMessage(msg);
				} else {
					Toast.makeText(Gallery_Details.this, "已经是第一张",
							Toast.LENGTH_SHORT).show();
				}
				flag = true;
			}
			return flag;
		}


		@Override
		public void onLongPress(MotionEvent arg0) {
			// 如果用户在触摸屏上执行长按的事件时，由系统通知应用程序  
			
		}


		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			// 当用户在触摸屏和滚动等运动事件发生，被激活调用。  
			return false;
		}


		@Override
		public void onShowPress(MotionEvent arg0) {
			// 如果触摸屏事件被触发，但还没有移动，或不释放，所以这不是一个长半举动，这时会调用此方法
			
		}


		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			// 被用来通知应用程序，一个接触轻敲发生，即一个完整的向上的事件发生。 
			return false;
		}
	 
	 /**
	  * Both ViewFlipper images open the zoom screen with the URL for the current position. The
	  * left button closes this screen. The right button toggles the collection and saves the list
	  * after either change.
	  */
	 public void onClick(View view) {
			 	
		  switch (view.getId()) {
			case R.id.first_img:
				Intent intent1 = new Intent(Gallery_Details.this,
						ImageViewZoomActivity.class);
				intent1.putExtra("pic", GalleryWall_Activity.pictures
						.get(position).getPictureUrl());
				this.startActivity(intent1);

				break;
			case R.id.second_img:
				Intent intent2 = new Intent(Gallery_Details.this,
						ImageViewZoomActivity.class);
				intent2.putExtra("pic", GalleryWall_Activity.pictures
						.get(position).getPictureUrl());
				this.startActivity(intent2);

				break;
			case R.id.left_btn:
				this.finish();
				break;
			case R.id.right_btn:
				// 保存到收藏
				if (collectedIndex != -1) {
					// 已經被收藏
					Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
					// collectedIndex is an int, so remove(int) drops by position, not by value.
					collectedList.remove(collectedIndex);
					collectedIndex = -1;
					// 將按鈕設置為未收藏狀態
					likeButton = initRightButton(R.drawable.like_seleed_2x);
				} else {
					Toast.makeText(this, "收藏", Toast.LENGTH_SHORT).show();
					// 沒有被收藏，添加到列表
					collectedList.add(GalleryWall_Activity.pictures.get(
							position).toString());
					// The new entry is appended, so its position is the last index.
					collectedIndex = collectedList.size() - 1;
					// 將按鈕設置為收藏狀態
					likeButton = initRightButton(R.drawable.like_sele_2x);
				}
			// 儲存資料
					preferences.edit().putString("collected",
							collectedList.toString()).commit();	
				break;
			default:
				break;
			}
				
		}
	 
	 /**
	    * 关闭进度对话框
	    */
	    protected void onPause()
	    {
	        // Dismissed on every pause so the loading spinner does not outlive the screen.
	        super.onPause();
	        progressDialog.dismiss();
	    }

	    
}
