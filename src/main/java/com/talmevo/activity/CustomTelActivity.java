/*
 * Shows a contact screen whose call button dials a fixed tel: number directly. The back button and
 * the Back key both start a new MainActivity and finish this screen. The bottom bar is sized to 9%
 * of the height in Common.mScreenSize.
 */
package com.talmevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmevo.custom.ButtomBarView;
import com.talmevo.tools.Common;

public class CustomTelActivity extends Activity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customtel);
		((ButtomBarView)findViewById(R.id.MainBottom)).SetParent(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.callTel).setOnClickListener(this);
		
		LinearLayout lineLayout =  (LinearLayout)findViewById(R.id.MainBottom);
    	
      	ViewGroup.LayoutParams BottumLayOut;
    	
    	BottumLayOut = lineLayout.getLayoutParams(); 
    	
                     	
    	BottumLayOut.height = (int)(Common.mScreenSize.y * 0.09) ;
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        // The Back key takes the same path as the on-screen back button.
	        BackToMainActivity();

	    }
		
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.back:
			{
				BackToMainActivity();
				break;
			}
			
			case R.id.callTel:
			{
				CallTel();
				break;
			}
		}
	}
  
	private void	CallTel()
	{
		 // ACTION_CALL places the call without a confirmation step in the dialer, and the system
		 // allows it only when the app holds the CALL_PHONE permission; otherwise startActivity
		 // throws a SecurityException.
		 Intent phoneIntent = new Intent(Intent.ACTION_CALL,    
	                  Uri.parse("tel:4000123456"));
		 
	
			startActivity(phoneIntent);
		 
		 
	}

	
	private void BackToMainActivity()
	{		
		Intent intentView = new Intent();
 		intentView.setClass(CustomTelActivity.this, MainActivity.class);
 		startActivity(intentView); 
 		CustomTelActivity.this.finish();
	}
	
}
