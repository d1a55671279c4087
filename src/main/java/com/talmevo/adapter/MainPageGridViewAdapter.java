package com.talmevo.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.activity.R;
import com.talmevo.base.MainActivityInterface;
import com.talmevo.entry.ImageGrid;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 主窗体Grid控件的Adapter
 *
 */
public class MainPageGridViewAdapter extends 
	BaseAdapter implements MainActivityInterface {
	
	/**
	 * Grid adapter for the main page. Cells are built in code and sized from mPt.
	 */
	MainActivityInterface mParent = null;
	
	public MainPageGridViewAdapter(MainActivityInterface parent, Point pt){
		mParent = parent;
		mPt = pt;
	}
	
	List<ImageGrid>mItemList = new LinkedList<ImageGrid>();
	/**
	 * Each constant is added once; adding it again does nothing.
	 */
	public void AddItem(ImageGrid item) {
		int iSize = mItemList.size();
		for (int i = 0; i < iSize; i++) 
		{
			if (mItemList.get(i) == item) {
				return;
			}
		}
		mItemList.add(item);
	}
	
	@Override
	public int getCount() {
		return mItemList.size();
	}
	
	@Override
	public ImageGrid getItem(int position) {
		return mItemList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}
	// Kinds 0 (carousel), 1 (spacer) and 2 (icon), so a recycled view is only of its own kind.
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return Math.min(position, 2);
	}
	private WebView mWebView;//这里供浏览器使用
	Point mPt;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cell kind depends on the position. The first is the carousel web view, the second is
		// a spacer, and the rest are icon images.
		if (convertView == null) 
		{
			View view = null ;
			switch(position){
			case 0:{
				// One WebView is created lazily and returned each time this case is hit. Its
				// height is a third of mPt.y, so 1920 gives 640.
				if(mWebView==null){
					mWebView=new WebView(mParent.GetThis());
					WebSettings websettings=mWebView.getSettings();
					websettings.setJavaScriptEnabled(true);
					websettings.setBuiltInZoomControls(false);
					mWebView.loadUrl("file:///android_asset/Carousel/index.html");
					mWebView.setLayoutParams(new AbsListView.LayoutParams(mPt.x,mPt.y/3));
					// Returning false lets the WebView still handle the touch itself.
					mWebView.setOnTouchListener(new View.OnTouchListener(){
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_UP){
								// 抬起时允许父视图重新拦截触摸事件，其余时候由浏览器独占
								mWebView.requestDisallowInterceptTouchEvent(false);
							}
							else{
								mWebView.requestDisallowInterceptTouchEvent(true);
							}
							return false;
						}
					});
				}
				view=mWebView;
				}
				break;
			case 1:
				{
				TextView tv=new TextView(mParent.GetThis());
				// The spacer has zero width and is 5 pixels taller than the carousel: 1920 / 3 + 5
				// = 645.
				tv.setLayoutParams(new AbsListView.LayoutParams(0, mPt.y/3+5));
				view = tv;
				}
				break;
			default:
				{
				ImageView picturesView = new ImageView(mParent.GetThis());
				picturesView.setBackgroundColor(0xffededed);
				picturesView.setBackgroundResource(HandlerImage(position));
				// Each icon cell is half the width minus 8 and a third of the height minus 20. A
				// 1080×1920 point gives 532×620.
				picturesView.setLayoutParams(new AbsListView.LayoutParams(mPt.x/2-8, mPt.y/3-20));
				view = picturesView;
				}
				break;
			}
			return view;
		}
		// If there is a convertView object then no new memory needs to be
		// allocated.  Reuse the cached view; an icon cell takes this position's icon.
		if (position >= 2) {
			convertView.setBackgroundResource(HandlerImage(position));
		}
		return convertView;
	}
	
	
	/**
	 * Docription:	按位置选择格子的图片资源
	 * @param position
	 * @return 
	 */
	private int HandlerImage(int position)
	{
		// Positions 2 to 5 pick their own icons. Any other position falls back to car_box.
		int nimageid;
		switch (position) {
			case 2:
				nimageid = R.drawable.query;
				break;
			case 3:
				nimageid = R.drawable.camera;
				break;
			case 4:
				nimageid = R.drawable.violation_queries;
				break;
			case 5:
				nimageid = R.drawable.car_box;
				break;
			default:
				nimageid = R.drawable.car_box;
		}
		return nimageid;
	}
	/**
	 * Docription:	MainActivityInterface
	 * 主交互界面（Activity）
	 */
	@Override
	public void TouchMove(int iMoveLen) {
		
	}

	/**
	 * Delegates to the parent, so the context is the hosting activity's.
	 */
	@Override
	public Context GetThis() {
		return mParent.GetThis();
	}
}
