/*
 * Shows one web page inside the app, with JavaScript on, above the bottom bar. The back key and
 * the back button both leave by starting a new MainActivity and finishing this screen.
 */
package com.talmevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talmevo.custom.ButtomBarView;
import com.talmevo.tools.Common;

/**
 * In-app browser: shows the page named by the "url" extra. The screen that opened it finished
 * itself, so back starts MainActivity.
 */
public class BrowserActivityBar extends Activity implements View.OnClickListener{
	WebView m_WebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browserbar);
		((ButtomBarView)findViewById(R.id.MainBottom)).SetParent(this);
		findViewById(R.id.back).setOnClickListener(this);
		LinearLayout lineLayout=(LinearLayout)findViewById(R.id.MainBottom);
		// The bar height is 9% of the screen height, truncated, so a y of 800 gives 72.
		// Common.mScreenSize stays (0, 0) until MainActivity has measured it.
		lineLayout.getLayoutParams().height=(int) (Common.mScreenSize.y*0.09);

		m_WebView=(WebView)findViewById(R.id.webview);
		m_WebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView.
		m_WebView.setWebViewClient(new WebViewClient());
		// The starting intent must carry extras holding "url", because getExtras() is null when it
		// has none.
		m_WebView.loadUrl(getIntent().getExtras().getString("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BackToMainActivity();
		}
		// The key still goes on to the default handling after MainActivity has been started.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			BackToMainActivity();
		}
	}

	private void BackToMainActivity() {
		Intent intentView=new Intent();
		intentView.setClass(this, MainActivity.class);
		this.startActivity(intentView);
		finish();
	}
}
