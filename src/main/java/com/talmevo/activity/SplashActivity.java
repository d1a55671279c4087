/*
 * Waits 1.5 s on the splash layout, then reads the stored first-run flag and starts either the
 * guide or the main screen. It finishes itself so that back can't return here.
 */
package com.talmevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: shows the splash screen, then the first-run guide until NavigationActivity stores
 * firststatus "false", and the main screen after that.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sharedPreferences = getSharedPreferences("lastinfo", MODE_PRIVATE);
				// Only the exact string "false" skips the guide. A missing key reads as "" and
				// counts as a first run.
				boolean bFirst = !"false".equals(sharedPreferences.getString("firststatus", ""));
				startActivity(new Intent(SplashActivity.this, bFirst ? NavigationActivity.class : MainActivity.class));
				SplashActivity.this.finish();
			}
		}, 1500);
	}
}
