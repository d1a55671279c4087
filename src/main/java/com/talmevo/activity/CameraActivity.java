/*
 * Runs a two-stage camera screen. In capture mode the live SurfaceView preview shows with one
 * shutter button; in review mode the saved picture shows with recapture, back and upload buttons.
 * A CameraCallback bound to the surface holder takes the picture and is given mHandler, where
 * message 0 switches to review mode and 1 shows a retake toast. Uploading goes through
 * mUploadHandler: a what of 1 starts an UploadFilehread on Define.strCameraPic, and the thread
 * posts its integer result back to the same handler, which opens the success or failure screen and
 * finishes this one.
 */
package com.talmevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmevo.custom.CameraCallback;
import com.talmevo.custom.CameraTipSurfaceView;
import com.talmevo.tools.Define;
import com.talmevo.tools.Tools;

import java.io.File;

public class CameraActivity   extends Activity implements View.OnClickListener{
	public static final int MESSAGE_SVAE_SUCCESS = 0;
	public static final int MESSAGE_SVAE_FAILURE = 1;
	
	/**
	 * Performs one upload off the main thread, so the network call in Tools.UploadFile does not
	 * block the UI; the outcome comes back only as a message to mUploadHandler.
	 */
	public class UploadFilehread extends Thread
	{
		String  mStrUrl ;
		File	mFile;
		
		public	 UploadFilehread(String strUrl ,File file)
		{
			mStrUrl = strUrl;
			mFile	= file;			
		}
		
		@Override
		public void run() {
			
			// The upload's return code travels as msg.what; mUploadHandler treats 200 as success,
			// 1 as a request to upload again, and anything else as failure.
			int iRet = Tools.UploadFile(mStrUrl,mFile);
			
			Message msg = new Message();
			msg.what = iRet;
			mUploadHandler.sendMessage(msg);		
			
			
		}
		
	}
	
	
	
	CameraCallback mCallback;	
	SurfaceView mSurfaceView;
	private SurfaceHolder mHolder = null;
	public  Point	mScreenSize;  
	
	
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_SVAE_SUCCESS:                
            	
            	InitView2();
                break;
            case MESSAGE_SVAE_FAILURE:                
            	Toast.makeText( CameraActivity.this, "请重新拍照", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };
	
	/**
	 * One what field carries two kinds of message: OnUpload posts 1 to start an upload, and
	 * UploadFilehread posts the upload's return code here.
	 */
	final Handler mUploadHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 200) {
				Finish(true);
			}
			else if (msg.what == 1)
			{
				// Uploads the same file InitView2 displays; a returned code of 1 lands back in
				// this branch, so the upload is started again.
				new UploadFilehread("http://www.insure-portal.example/?a=photo", new File(Define.strCameraPic)).start();
			}
			else {
				// Any code other than 200 and 1, for example 404, opens the failure screen.
				Finish(false);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);		
		mSurfaceView = (SurfaceView) findViewById(R.id.sv_camera);		
		mHolder = mSurfaceView.getHolder();//获得SurfaceHolder对象  

		mCallback =  new CameraCallback(this, mHolder); 
		
		// The callback is registered during onCreate, before the surface exists, so it also
		// receives the surface's creation event.
		mHolder.addCallback(mCallback);//为SurfaceView添加状态监听  
		findViewById(R.id.btn_camera_catch).setOnClickListener(this);
		findViewById(R.id.btn_camera_recatch).setOnClickListener(this);
		findViewById(R.id.btn_camera_back).setOnClickListener(this);		
		findViewById(R.id.btn_camera_upload).setOnClickListener(this);
		
		// mScreenSize must be set here, before InitView, which derives the frame height and the
		// shutter position from it.
		WindowManager windowManager = getWindowManager(); 
    	Display display = windowManager.getDefaultDisplay();
    	mScreenSize =  new Point(); 
    	mScreenSize.x = display.getWidth();
    	mScreenSize.y = display.getHeight();	
		
		InitView();
		
	}
	
	void InitView()
	{		
		
		findViewById(R.id.btn_camera_catch).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_camera_recatch).setVisibility(View.GONE);
		findViewById(R.id.btn_camera_back).setVisibility(View.GONE);		
		findViewById(R.id.btn_camera_upload).setVisibility(View.GONE);
		
		
		int temp ;
		// The camera frame takes 17/20 of the screen height. On an 800-pixel screen temp is
		// 800*3/20 = 120 and the frame is 680 high; integer division truncates, so 810 gives 121
		// and a 689 frame.
		temp = mScreenSize.y *3/20;
		findViewById(R.id.CameraFramelayout).getLayoutParams().height =  mScreenSize.y - temp;
		
		((CameraTipSurfaceView)findViewById(R.id.sv_cameratip)).SetOffSet(0, 200);
		
		ImageButton btnCatch =  (ImageButton) findViewById(R.id.btn_camera_catch);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnCatch
				.getLayoutParams();
		
		layoutParams.leftMargin = mScreenSize.x/2 - 50;
		layoutParams.topMargin = 0;

		btnCatch.setLayoutParams(layoutParams);
		
		findViewById(R.id.sv_camera).setVisibility(View.VISIBLE);
		findViewById(R.id.imgv_picresult).setVisibility(View.GONE);
		
		
	
		
	}
	
	
	void InitView2()
	{				
		
		findViewById(R.id.btn_camera_catch).setVisibility(View.GONE);
		findViewById(R.id.btn_camera_recatch).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_camera_back).setVisibility(View.VISIBLE);		
		findViewById(R.id.btn_camera_upload).setVisibility(View.VISIBLE);
		
		ImageButton btnBack =  (ImageButton) findViewById(R.id.btn_camera_back);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnBack
				.getLayoutParams();
		
		layoutParams.leftMargin = 50;
		layoutParams.topMargin = 0;

		btnBack.setLayoutParams(layoutParams);
		
		
		ImageButton btnRecatch =  (ImageButton) findViewById(R.id.btn_camera_recatch);
		
		layoutParams = (RelativeLayout.LayoutParams) btnRecatch
				.getLayoutParams();
		
		// On a 480-pixel-wide screen the back, recapture and upload buttons sit at left margins
		// 50, 480/2 - 60 = 180 and 480 - 180 = 300.
		layoutParams.leftMargin = mScreenSize.x/2 - 60;
		layoutParams.topMargin = 0;

		btnRecatch.setLayoutParams(layoutParams);
		
		
		ImageButton btnUpload =  (ImageButton) findViewById(R.id.btn_camera_upload);
		
		layoutParams = (RelativeLayout.LayoutParams) btnUpload
				.getLayoutParams();
		
		layoutParams.leftMargin = mScreenSize.x - 180;
		layoutParams.topMargin = 0;

		btnUpload.setLayoutParams(layoutParams);
		
		
		
		findViewById(R.id.sv_camera).setVisibility(View.GONE);
		findViewById(R.id.imgv_picresult).setVisibility(View.VISIBLE);		
		
		  ImageView pic = (ImageView)findViewById(R.id.imgv_picresult);
		  
	        // Reads the file from disk each time; if the helper returns null, the ImageView keeps
	        // whatever it showed before and no message appears.
	        Bitmap bmp = Tools.getLoacalBitmap(Define.strCameraPic);
	        
	        
	    	
	        if (null != bmp){
	        	 pic.setImageBitmap(bmp);
	        	  pic.setScaleType(ImageView.ScaleType.FIT_XY);
	        }
	       
	      
		
		
	
		
	}
	
	
	void Finish(boolean isSuccess)
	{
		if(isSuccess)
		{
			Intent intentView = new Intent();
			intentView.setClass(CameraActivity.this, UpIamgeSucessActivity.class);
			startActivity(intentView);
			CameraActivity.this.finish();
		}
		else
		{
			Intent intentView = new Intent();
			intentView.setClass(CameraActivity.this, UpIamgeFailActivity.class);
			startActivity(intentView);
			CameraActivity.this.finish();
		}
	}
	
	
	/**
	 * Does not upload directly; it posts what 1 so that mUploadHandler starts the worker thread,
	 * the same path a retry takes.
	 */
	void OnUpload()
	{
		
		Message message = new Message();	
		message.what = 1; 
		mUploadHandler.sendMessage(message);
	
	}
	

	@Override
	public void onClick(View v) {
		int iID = v.getId();
		
		switch(iID)
		{
			case  R.id.btn_camera_catch:
			{
				if (mCallback.IsCanCamera()) {

					mCallback.takePicture(mHandler);
				}
				break;
			}

			case R.id.btn_camera_recatch:
			{
				// Returns to capture mode; the saved picture file is left as it is.
				InitView();
				break;
			}
			
			case R.id.btn_camera_back:
			{
				// The back button and the Back key both start CameraOneActivity and finish this
				// screen.
				Intent intent = new Intent(CameraActivity.this, CameraOneActivity.class);
				startActivity(intent);

				CameraActivity.this.finish();

				
				break;
				
			}
			case R.id.btn_camera_upload:
			{
				this.OnUpload();
				break;
				
			}
			
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(CameraActivity.this, CameraOneActivity.class);
			startActivity(intent);

			CameraActivity.this.finish();			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

}
