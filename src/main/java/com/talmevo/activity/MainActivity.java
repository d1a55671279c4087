/*
 * Runs the home screen: a two-column grid of six ImageGrid entries, a bottom bar, and a
 * connectivity receiver that keeps Common.mbIsConnect current while this screen exists. onCreate
 * registers the receiver, then OnInit stores the display size in Common.mScreenSize, which the
 * other screens reuse for their bottom bars. Tapping one of three grid entries opens
 * BrowserActivityBar with a fixed URL when the flag says the network is up. The camera entry opens
 * CameraOneActivity, and every one of these paths finishes this activity. Back needs two presses
 * within two seconds to exit.
 */
package com.talmevo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmevo.adapter.MainPageGridViewAdapter;
import com.talmevo.base.MainActivityInterface;
import com.talmevo.custom.ButtomBarView;
import com.talmevo.custom.MainGridView;
import com.talmevo.entry.ImageGrid;
import com.talmevo.tools.Common;

public class MainActivity extends Activity implements MainActivityInterface, View.OnClickListener{
	
	
	MainGridView 	mMainWnd =  null;
	private long mlExitTime = 0;
	private final	int mOtherResultCode = 1;
	
	
	/**
	 * Recomputes the flag on every connectivity broadcast from the current state of both networks,
	 * without reading the broadcast's extras.
	 */
	private BroadcastReceiver  mBRConnectServer = new BroadcastReceiver()  
    {  
        @Override  
        public void onReceive(Context context, Intent intent)  
        {  
        	
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(  
                    Context.CONNECTIVITY_SERVICE);  
   
            NetworkInfo mobNetInfo = connectMgr  
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
            NetworkInfo wifiNetInfo = connectMgr  
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
            
            
            // getNetworkInfo returns null for a network type the device lacks, hence the null
            // checks; a connection on either mobile or Wi-Fi counts as online.
            if((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected()))
            {            	            	
            	Common.mbIsConnect = true;
            }
            else
            {           	            
            	Common.mbIsConnect = false;
            }           
           
        }  
    };  
    
    
    AdapterView.OnItemClickListener  GridItemClickListener = new AdapterView.OnItemClickListener() {

    	@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {   	
      
			// Items are matched by reference against the ImageGrid constants that OnInit added;
			// ImageGrid.webView and ImageGrid.view have no branch here, so tapping them does
			// nothing.
			if (parent.getItemAtPosition(position)  == ImageGrid.query) 
			{
				QueryCarInsurance("http://m.insure-portal.example/index.php/Discount/model_index.html");	
	
			} 
			else if (parent.getItemAtPosition(position)  == ImageGrid.violation_queries) 
			{				
				QueryCarInsurance("http://m.insure-portal.example/index.php/Search/index.html");					
			} 
			else if(parent.getItemAtPosition(position)  == ImageGrid.car_box) 
			{
				QueryCarInsurance("http://www.vehicle-box.example/");					
			} 
			else if(parent.getItemAtPosition(position)  == ImageGrid.camera)
			{					
				
				// The camera entry opens without the network check that the web entries use.
				TestActivity();						
			}       	

        }
    };
    

	@Override
	public  void  onClick(View view)
	{
	}
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);	
		
		mMainWnd =  (MainGridView) findViewById(R.id.MainWnd);	
		mMainWnd.SetParent(this);
		
		RegisterServer();
		
		OnInit();


		
	}
	
	/**
	 * Sizes and fills the grid. Common.mScreenSize gets the full display size, while the grid and
	 * its adapter get the full width and 78% of the height: a 480x800 display gives a 480x624 grid
	 * and a 72-pixel bottom bar.
	 */
	void  OnInit()
	{
		Point ScreenSize = new Point(); 
    	WindowManager windowManager = getWindowManager(); 
    	Display display = windowManager.getDefaultDisplay();
    	
    	Common.mScreenSize.y = display.getHeight();
    	Common.mScreenSize.x = ScreenSize.x = 	display.getWidth(); 
    	ScreenSize.y = (int)((display.getHeight()) * 0.78);
		
    	RelativeLayout.LayoutParams MainWndLayOut = new RelativeLayout.LayoutParams(ScreenSize.x,ScreenSize.y);		
		MainWndLayOut.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		MainWndLayOut.addRule(RelativeLayout.BELOW,R.id.tv_title);
		
		mMainWnd.setNumColumns(2);
        mMainWnd.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    	mMainWnd.setLayoutParams(MainWndLayOut); 
		
        MainPageGridViewAdapter adapter = new MainPageGridViewAdapter(this, ScreenSize);                 
		mMainWnd.setAdapter(adapter); 
		mMainWnd.setOnItemClickListener(GridItemClickListener);
		
		
	
		adapter.AddItem(ImageGrid.webView);    
	
		adapter.AddItem(ImageGrid.view);  
		
	    adapter.AddItem(ImageGrid.query);     
        adapter.AddItem(ImageGrid.camera);            
        adapter.AddItem(ImageGrid.violation_queries);            
        adapter.AddItem(ImageGrid.car_box); 
        
        
        LinearLayout lineLayout =  (LinearLayout)findViewById(R.id.MainBottom);
    	
      	ViewGroup.LayoutParams BottumLayOut;
    	
    	BottumLayOut = lineLayout.getLayoutParams(); 
    	
                     	
    	// Same 9% bottom bar height as the other screens, using the height stored just above.
    	BottumLayOut.height = (int)(Common.mScreenSize.y * 0.09) ;
    	
    	((ButtomBarView)findViewById(R.id.MainBottom)).SetParent(this);

    
    	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press records the time. A second press within 2000 ms finishes. Returning true
		// keeps super from closing the activity on the first press.
		boolean result;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) // / 如两次按键时间间隔大于2秒，则不退出
	    {
	       if (System.currentTimeMillis() - mlExitTime > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
	        {
	            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	            mlExitTime = System.currentTimeMillis();
	        } 
	        else 
	        { // 否则退出程序
	            finish();
	        }
	        result = true;
	    }
		else
		{
			result = super.onKeyDown(keyCode, event);	
		}
	
		
		return result;
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBRConnectServer);
		super.onDestroy();
	}
	
	@Override
	public  void    TouchMove(int iMoveLen)
	{
		// Only logs the move length to standard output; no layout or state changes.
		System.out.println(new Integer(iMoveLen).toString());


	}

	@Override
	public Context GetThis() {
		return this;
	}	
	
	
	/**
	 * Opens a page only when the receiver last reported a connection. The URL goes to
	 * BrowserActivityBar under the key "url", and this activity finishes, which unregisters the
	 * receiver in onDestroy.
	 */
	private void QueryCarInsurance(String sUrl)
	{
		
		
		if(!Common.mbIsConnect)
		{
			Toast.makeText(this, "网络不可连接", Toast.LENGTH_SHORT).show();			
		}
		else
		{			
			Intent intent = new Intent(MainActivity.this,BrowserActivityBar.class);   	
    		Bundle bundle = new Bundle();
    		bundle.putString("url", sUrl);    		
    		intent.putExtras(bundle);
    		startActivity(intent);    
    		MainActivity.this.finish();
		}
  

	}
	
	private void RegisterServer()
	{
		IntentFilter  intentFilter = new IntentFilter();  
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        
        // Registered once in onCreate and unregistered in onDestroy, whichever way this screen
        // finishes.
        registerReceiver(mBRConnectServer, intentFilter); 
	}
	
	
	/**
	 * Starts the camera flow; because this activity finishes, the back path from CameraOneActivity
	 * starts a fresh MainActivity that runs onCreate and OnInit again.
	 */
	private void TestActivity()
	{
		Intent intent = new Intent(MainActivity.this, CameraOneActivity.class);
    	startActivity(intent);    
    	MainActivity.this.finish();
	}
	
	
	
	
}
