/*
 * Shows the picture whose URL arrives in the "pic" extra in a pinch-zoomable view, and can save it
 * as a JPEG under saveDir. onCreate gives one ZoomState to the touch listener and the view, so
 * pinches change the state the view draws. It also wires the zoom buttons to their listeners. It
 * starts ImageDownloadThread and creates ImageHandler to receive the result. The save button does
 * nothing useful until bitmap is set; saving runs saveRunnable on a new thread with the progress
 * dialog shown.
 */
package com.example.magicbox.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.example.magicbox.R;
import com.example.magicbox.util.DebugLogger;
import com.example.magicbox.util.ZoomTouchListener;
import com.example.magicbox.view.ImageZoomView;
import com.example.magicbox.view.ZoomState;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageViewZoomActivity extends BaseActivity{
	private Button saveButton; //保存按钮
	ZoomControls zoomControls;
    ImageZoomView zoomView; // 可缩放图片视图
    ZoomState zoomState;					//缩放状态的对象，用于存储缩放状态数据支持缩放的坐标等
    private ZoomTouchListener touchListener; //双指缩放监听器
    ProgressDialog progressDialog;
    Handler handler; 
    Bitmap bitmap; 
    String picUrl; //展品路径
    String urlTail; // 图片文件名
    /**
     * Built once with this activity; each save click runs it on a fresh thread.
     */
    private Runnable saveRunnable = new SaveImageRunnable(this) ;  //保存照片的子线程
    String savedName; //文件保存至本地的文件名
    //图片保存目录，位于外部存储根目录下
	static final String saveDir = Environment.getExternalStorageDirectory()+"/艺考魔盒/";		

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_zoom_layout);
        saveButton = (Button)findViewById(R.id.save_Button);
        saveButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        //创建一缩放状态对象
        zoomState = new ZoomState();
        //创建缩放触点监听器
        touchListener = new ZoomTouchListener();
        //为监听器设置缩放状态对象
        touchListener.setZoomState(zoomState);
        zoomControls = (ZoomControls)findViewById(R.id.zoomCtrl);
        zoomControls.setOnZoomInClickListener(new ZoomInListener(this));
        zoomControls.setOnZoomOutClickListener(new ZoomOutListener(this));
        zoomView = (ImageZoomView) findViewById(R.id.zoomView);
        if(!progressDialog.isShowing())
		{
			progressDialog.setMessage("正在加载中");
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		}
        Bundle bundle = this.getIntent().getExtras();  
		if (bundle != null) { 
			picUrl = bundle.getString("pic");  
			 DebugLogger.logError(ImageViewZoomActivity.this, "pic_url", picUrl);
			 // Takes the last 16 characters; a URL ending in /abcdefghijkl.png gives
			 // abcdefghijkl.png. A URL shorter than 16 characters throws here.
			 urlTail= picUrl.substring(picUrl.length()-16);
		}     

        new  ImageDownloadThread(this).start();  // 开始启动线程去下载图片
        handler=new ImageHandler(this);    //为上一个子线程指定handler
        zoomView.setZoomState(zoomState);				//显示缩放状态变化对象
		zoomView.setOnTouchListener(touchListener);			 //设置触点缩放监听器对象，用于缩放区域
		zoomView.setOnClickListener(new ZoomViewClickListener(this));
			
        
    }
    
     // 将位图保存到本地
  	public static void saveBitmap(Bitmap bitmap, String picName)
  			throws IOException {
  		// mkdir creates only this last directory level, whose parent is the external storage root.
  		File file = new File(saveDir);
  		if (!file.exists()) { // 如果文件夹还不存在就创建
  			file.mkdir();
  		}

  		// FileOutputStream replaces any existing file with the same name. An open failure throws
  		// before the try, so there is no stream to close.
  		File savedFile = new File(saveDir + picName); // 保存到sd卡路径
  		BufferedOutputStream bos = new BufferedOutputStream(
  				new FileOutputStream(savedFile));
  		try {
  			// JPEG at quality 80, whatever format the download had.
  			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); // 将图片压缩到流中
  			bos.flush();
  		} finally {
  			// Closed even when compress or flush throws.
  			bos.close();
  		}

  	}	
     
	public void onClick(View v) {
	        super.onClick(v);
	        // super.onClick runs first for the base screen's own buttons. Any click that is not a
	        // save with a loaded bitmap, including clicks on other views, shows the error toast.
	        if (v.getId() == R.id.save_Button && bitmap != null) {
	            showProgress();
	            new Thread(saveRunnable).start();	
	        } else {
	            Toast.makeText(this, "图片操作异常", Toast.LENGTH_SHORT).show();
	        }
	    }

	// 切换缩放控件的显示与隐藏
	void toggleZoomControls() {
		// VISIBLE hides and GONE shows; an INVISIBLE control is left as it is.
		if (zoomControls != null) {
			if (zoomControls.getVisibility() == View.VISIBLE) {
				zoomControls.hide();
			} else if (zoomControls.getVisibility() == View.GONE) {
				zoomControls.show();
			}
		}
	}

     /**
	 *显示进度栏，使用对话框封装
	 */
	private void showProgress(){
		// Does nothing if the dialog is already showing, so repeated saves reuse one spinner.
		if(!progressDialog.isShowing())
		{
			progressDialog.setMessage("正在加载中");
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		}
	}
	//将一个给定的Url转化为网络字节输入流
	public static InputStream openStream(String pictureUrl)  throws IOException{			//打开网络输入流
		// Sends a GET with a 5 second connect timeout. Returns the body stream on HTTP 200 and
		// null on any other status, so callers must check for null and close the stream.
		URL url  = new URL(pictureUrl);
		HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
	   {
		   InputStream input = conn.getInputStream();	
		   return input;
	   }
	    return  null;
	}	
	

}
