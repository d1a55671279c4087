/*
 * Shows the screen that leads into the camera, finishing itself whichever way the user leaves.
 * Back returns to MainActivity. Photograph prepares the picture folder, clears any earlier
 * Camera.jpg there and opens CameraActivity. The bottom bar height comes from Common.mScreenSize,
 * which MainActivity.OnInit fills.
 */
package com.talmevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmevo.custom.ButtomBarView;
import com.talmevo.tools.Common;
import com.talmevo.tools.Define;
import com.talmevo.tools.Tools;

import java.io.File;

public class CameraOneActivity extends Activity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraone);
		
		((ButtomBarView)findViewById(R.id.MainBottom)).SetParent(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.photograph).setOnClickListener(this);		
		
     	LinearLayout lineLayout =  (LinearLayout)findViewById(R.id.MainBottom);
    	
      	ViewGroup.LayoutParams BottumLayOut;
    	
    	BottumLayOut = lineLayout.getLayoutParams(); 
    	
                     	
    	// The bar takes 9% of the screen height: 800 pixels gives (int)72.0 = 72.
    	BottumLayOut.height = (int)(Common.mScreenSize.y * 0.09) ;
		
	}
	
	
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        BackToLastActivity();

	    }
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.back:
			{
				BackToLastActivity();
				break;
			}
			case R.id.photograph:
			{
				Photograph();
				break;
			}
			
		}
		
	}
	
	
	private void BackToLastActivity()
	{		
		Intent intentView = new Intent();
 		intentView.setClass( CameraOneActivity.this, MainActivity.class);
 		startActivity(intentView); 
 		CameraOneActivity.this.finish();
	}
	
	
	private void Photograph()
	{
		OnCarmer();
	}
	
	
	 public void OnCarmer(){

		 	String strFold =  Tools.getSDPath();
		 	
		 	// An empty path from Tools.getSDPath means no storage is available; a toast is shown
		 	// and the camera is not opened.
		 	if (strFold.length() == 0)
		 	{
		 		Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
		 		return ;
		 	}
		 	
	        strFold += "/";
	        
	        strFold += Define.strProjName;
	        
		    // Define a folder to put pictures
		    File dir = new File(strFold);
		    // If the folder is not exist then we will make folder
		    if(!dir.exists()){
		    	
		    	// mkdir creates only the last folder level, so the path from getSDPath must
		    	// already exist.
		    	dir.mkdir(); 
		    }		     		  

		    File CameraFile = new File(strFold,"/Camera.jpg");
		    // Removes the previous picture so that no earlier photo stays in the project folder;
		    // delete on a missing file just returns false.
		    CameraFile.delete();
		    
		    
		    CameraFile = new File(strFold,"/Camera.jpg");
		    Intent intentView = new Intent();
		 		intentView.setClass( CameraOneActivity.this, CameraActivity.class);
		 		startActivity(intentView); 
		 		CameraOneActivity.this.finish();
		    
		}
	
	
}
