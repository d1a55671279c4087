/*
 * A bottom navigation bar that inflates its own layout with five buttons and handles their clicks
 * itself. Each button either returns to the main screen, opens a shop page in the in-app browser,
 * or starts a phone call. All navigation runs through the context given to SetParent, so SetParent
 * must be called before the first click.
 */
package com.talmevo.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmevo.activity.BrowserActivityBar;
import com.talmevo.activity.MainActivity;
import com.talmevo.activity.R;
import com.talmevo.tools.Common;

public class ButtomBarView extends LinearLayout implements View.OnClickListener{
	Context mContext;
    public ButtomBarView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        ((Activity)context).getLayoutInflater().inflate( R.layout.buttombarview, this );
        findViewById( R.id.firstpage ).setOnClickListener( this );
        findViewById( R.id.creditshop ).setOnClickListener( this );
        findViewById( R.id.help ).setOnClickListener( this );
        findViewById( R.id.tel ).setOnClickListener( this );
        findViewById( R.id.myinfo ).setOnClickListener( this );
        // The first-page tab starts highlighted, so the bar assumes it is first shown on the main
        // screen.
        findViewById(R.id.firstpage).setBackgroundResource(R.drawable.firstpage_s);
    }
    
    /**
     * The context stored here must be an Activity, because the navigation paths cast it to
     * Activity in order to finish it.
     */
    public void SetParent( Context context ){
    	mContext = context;
    }
    
    @Override
    public void onClick( View v ){
		switch ( v.getId() ){
		case R.id.firstpage:
			// Compares the hosting activity's class name. If the bar already sits on the main
			// screen, the click does nothing. Otherwise the main screen is started and the current
			// activity is closed, so this screen is not kept on the back stack.
			if ( "com.talmevo.activity.MainActivity".equals( mContext.getClass().getName() )==false ){
				Intent intent = new Intent( mContext, MainActivity.class );
				mContext.startActivity( intent );
				((Activity)mContext).finish();
	        }
			break;
		case R.id.creditshop:  //积分商城
			QueryCarInsurance("http://m.shop.example/index.php/Mall/index.html");
			break;
		case R.id.tel:  //人工客服
			CallTel();
			break;
		case R.id.help:  //帮助中心
			QueryCarInsurance("http://m.shop.example/index.php/Article/index.html");
			break;
		case R.id.myinfo:  //会员中心
			QueryCarInsurance("http://m.shop.example/index.php/User/index.html");
			break;
		}
    }
    
    /**
     * Checks the shared connectivity flag first. When it is false, a toast is shown and no
     * activity is started. Otherwise the browser activity gets the page under the "url" extra, and
     * the current activity is finished.
     */
    private void QueryCarInsurance( String sUrl ){
    	if ( Common.mbIsConnect==false ){
    		Toast.makeText( mContext, "网络不可连接", Toast.LENGTH_SHORT ).show();
    	return ;
    	}
    	Intent intent = new Intent( mContext, BrowserActivityBar.class );
        Bundle bundle = new Bundle();
        bundle.putString("url", sUrl );
        intent.putExtras( bundle );
        mContext.startActivity( intent );
        ((Activity)mContext).finish();
    }
    
    //拨打电话
    private void CallTel(){
		// ACTION_CALL dials the fixed service number at once rather than opening the dialer for
		// the user to confirm.
		Intent phoneIntent = new Intent( Intent.ACTION_CALL, Uri.parse("tel:4000000000"));  
		mContext.startActivity(phoneIntent);
	}
}
