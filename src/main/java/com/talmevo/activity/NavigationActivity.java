/*
 * Shows a three-page full-screen guide in a ViewPager, with three dot ImageViews marking the
 * current page. The pages are built in code, and only the last carries a start button. That button
 * records "firststatus" as "false" in the "lastinfo" preferences, finishes this screen and opens
 * MainActivity. Page changes reach MyOnPageChangeListener, which swaps the dot drawables.
 */
package com.talmevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class NavigationActivity extends Activity {

	private ViewPager m_ViewPager;
	private ImageView m_Page0;
	private ImageView m_Page1;
	private ImageView m_Page2;
	private int m_iCurrentIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings must come before setContentView; requesting a window feature after
		// the content is set throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewpage);

		m_ViewPager = (ViewPager) this.findViewById(R.id.viewpager);
		m_ViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		m_Page0 = (ImageView) findViewById(R.id.page0);
		m_Page1 = (ImageView) findViewById(R.id.page1);
		m_Page2 = (ImageView) findViewById(R.id.page2);
		
		InitGuidePages();
	}

	/**
	 * The two plain pages share one LayoutParams object; the third page is a RelativeLayout so
	 * that the button can be anchored to the bottom centre.
	 */
	private void InitGuidePages() {
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		final LinearLayout view = new LinearLayout(this);
		view.setLayoutParams(lp);
		view.setBackgroundResource(R.drawable.firstguide01);
		final LinearLayout view1 = new LinearLayout(this);
		view1.setLayoutParams(lp);
		view1.setBackgroundResource(R.drawable.firstguide02);
		final RelativeLayout view2 = new RelativeLayout(this);
		RelativeLayout.LayoutParams rp;
		rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		Button btnStart = new Button(this);
		btnStart.setBackgroundResource(R.drawable.btn);
		RelativeLayout.LayoutParams  btn = 
				new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btn.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Margins are in pixels, so the button's distance from the bottom does not scale with
		// screen density.
		btn.bottomMargin = 120;
		btn.addRule(RelativeLayout.CENTER_HORIZONTAL);
		view2.addView(btnStart, btn);
		view2.setLayoutParams(rp);
		view2.setBackgroundResource(R.drawable.firstguide03);  //加入登陆按钮
		btnStart.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				StartButton();
			}
		});
		// List order is page order, so indexes 0 to 2 line up with the dots page0 to page2 that
		// onPageSelected updates.
		ArrayList<View> views = new ArrayList<View>();
 		views.add(view);
 		views.add(view1);
 		views.add(view2); 		
 		SetPagerAdapter(views);	
	}

	/**
	 * The adapter reuses the three prebuilt views instead of inflating pages. instantiateItem adds
	 * the view at a position and returns that view as its key, which is why isViewFromObject can
	 * compare by identity. destroyItem removes the view again when the pager drops it.
	 */
	private void SetPagerAdapter(final ArrayList<View> views) {
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(View container, int position, Object object) 
			{
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) 
			{
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		m_ViewPager.setAdapter(pagerAdapter);
	}
	
	/**
	 * Stores the flag first; finish only marks this activity to close, so starting MainActivity
	 * after it still works.
	 */
	public void StartButton()
	{
		SetFirstLoginStatus();
		this.finish();
		Intent mainIntent = new Intent(this, MainActivity.class);
		this.startActivity(mainIntent);
	}

	private void SetFirstLoginStatus()
	{
		// commit writes synchronously, so the flag is stored before MainActivity starts.
		SharedPreferences sharedPreferences = getSharedPreferences("lastinfo", MODE_PRIVATE);                 
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("firststatus", "false");		
		editor.commit();
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Each case lights the selected dot and resets its neighbours; pages 0 and 2 reset only
		 * page1, the one dot next to them, which covers a move of one page at a time.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position)
			{
			case 0:
				m_Page0.setImageDrawable(getResources().getDrawable(
						R.drawable.page_now));
				m_Page1.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				break;
			case 1:
				m_Page1.setImageDrawable(getResources().getDrawable(
						R.drawable.page_now));
				m_Page0.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				m_Page2.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				break;
			case 2:
				m_Page2.setImageDrawable(getResources().getDrawable(
						R.drawable.page_now));
				m_Page1.setImageDrawable(getResources().getDrawable(
						R.drawable.page));
				break;
			
			default:
				break;
			}

			m_iCurrentIndex = position;
		}

	}

}
