/*
 * Screen shown after an image upload fails, giving the user two ways out: back to
 * CameraOneActivity, or a retake through CameraActivity. The back button and the hardware back key
 * both lead to CameraOneActivity and close this screen. A retake first needs a non-empty storage
 * path from Tools.getSDPath. It then makes sure the project folder exists and removes the old
 * Camera.jpg before opening the camera screen.
 */
package com.talmevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmevo.custom.ButtomBarView;
import com.talmevo.tools.Common;
import com.talmevo.tools.Define;
import com.talmevo.tools.Tools;

import java.io.File;

/* 这里为上传图片失败的处理模块
*/
public class UpIamgeFailActivity extends Activity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadimagefail);
		ButtomBarView BottomView=(ButtomBarView)findViewById(R.id.MainBottom);
		BottomView.SetParent(this);
		
		findViewById(R.id.back).setOnClickListener(this);//返回
		findViewById(R.id.rephotograph).setOnClickListener(this);//重拍
		LinearLayout lineLayout=(LinearLayout)findViewById(R.id.MainBottom);
		// Bottom bar height is 9% of the screen height, truncated by the int cast, e.g. 1920 *
		// 0.09 = 172.8 gives 172.
		lineLayout.getLayoutParams().height=(int) (Common.mScreenSize.y*0.09);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BackToLastActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			BackToLastActivity();
			break;
		case R.id.rephotograph:
			Photograph();
			break;
		}
		
	}

	private void BackToLastActivity() {
		Intent intentView=new Intent();
		intentView.setClass(this, CameraOneActivity.class);
		this.startActivity(intentView);
		finish();
	}

	private void Photograph() {
		OnCarmer();
	}

	public void OnCarmer(){
		String strFold=Tools.getSDPath();
		// An empty path is taken as no usable storage, so only the toast shows and this screen
		// stays open.
		if(strFold.length()==0){//内存不足
			Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
		}
		else{
			strFold+='/';
			strFold+=Define.strProjName;
			File dir=new File(strFold);
			if(!dir.exists()){
				dir.mkdir();
			}
			
			File CameraFile=new File(strFold,"/Camera.jpg");
			// Clears any Camera.jpg from an earlier shot; on a missing file delete just returns
			// false.
			CameraFile.delete();
			CameraFile=new File(strFold,"/Camera.jpg");
			Intent intentView=new Intent();
			intentView.setClass(this, CameraActivity.class);
			this.startActivity(intentView);
			finish();
		}
	}
}
