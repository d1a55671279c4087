/*
 * Checks the ways into the in-app browser. A grid cell and a bottom-bar tab each open their page
 * and finish the main screen, and back in the browser returns to a new main screen. With no
 * connection, both only toast and start nothing.
 */
package com.talmevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.talmevo.custom.MainGridView;
import com.talmevo.tools.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	private static MainGridView Grid(Activity main) {
		return (MainGridView) main.findViewById(R.id.MainWnd);
	}

	/** The browser that the app opened, after checking that it shows sUrl. */
	private static BrowserActivityBar Browser(String sUrl) {
		// Checks both the extra that the app passed and the URL that the WebView actually loaded.
		BrowserActivityBar browser = (BrowserActivityBar) AppPath.Next();
		assertEquals(sUrl, browser.getIntent().getStringExtra("url"));
		assertEquals(sUrl, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
		return browser;
	}

	@Test
	public void gridCellOpensItsPageInTheBrowser() {
		// The flag is set directly, since no connectivity broadcast is sent in these tests.
		Common.mbIsConnect = true;
		MainActivity main = (MainActivity) AppPath.Launch(false);
		Grid(main).performItemClick(Grid(main).getChildAt(4), 4, 0);
		Browser("http://m.insure-portal.example/index.php/Search/index.html");
		assertTrue(main.isFinishing());
	}

	@Test
	public void barTabOpensItsPageAndBackReturnsToMain() {
		Common.mbIsConnect = true;
		MainActivity main = (MainActivity) AppPath.Launch(false);
		main.findViewById(R.id.creditshop).performClick();
		BrowserActivityBar browser = Browser("http://m.shop.example/index.php/Mall/index.html");
		assertTrue(main.isFinishing());
		browser.findViewById(R.id.back).performClick();
		assertTrue(AppPath.Next() instanceof MainActivity);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void offlineShowsToastAndStartsNothing() {
		Common.mbIsConnect = false;
		MainActivity main = (MainActivity) AppPath.Launch(false);
		Grid(main).performItemClick(Grid(main).getChildAt(2), 2, 0);
		assertEquals("网络不可连接", ShadowToast.getTextOfLatestToast());
		// Reset so that the next assertion sees the help tab's own toast and not the grid's.
		ShadowToast.reset();
		main.findViewById(R.id.help).performClick();
		assertEquals("网络不可连接", ShadowToast.getTextOfLatestToast());
		// Started idles first, so a start posted later would still be found here.
		assertNull(AppPath.Started());
		assertFalse(main.isFinishing());
	}
}
