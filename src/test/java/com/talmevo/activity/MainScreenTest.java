/*
 * Checks the guide and the main screen through AppPath: the guide's page dots and start button,
 * and the six-cell grid with its icons and recycling. It also covers the connectivity receiver's
 * effect on Common.mbIsConnect, the double-back exit, the bottom bar's home and call buttons, and
 * whether a vertical drag on the grid reaches its move handling.
 */
package com.talmevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talmevo.custom.MainGridView;
import com.talmevo.entry.ImageGrid;
import com.talmevo.tools.Common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Robolectric records the resource a drawable was made from, so icons are compared by resource
	 * id.
	 */
	private static int ResId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static int Dot(NavigationActivity nav, int iId) {
		return ResId(((ImageView) nav.findViewById(iId)).getDrawable());
	}

	@Test
	public void guideDotsFollowThePageAndStartOpensMain() {
		NavigationActivity nav = (NavigationActivity) AppPath.Launch(true);
		ViewPager pager = (ViewPager) nav.findViewById(R.id.viewpager);
		// Moving the pager marks that page's dot as page_now and turns the other dots back to
		// page.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.page, Dot(nav, R.id.page0));
		assertEquals(R.drawable.page_now, Dot(nav, R.id.page1));
		pager.setCurrentItem(2);
		assertEquals(R.drawable.page, Dot(nav, R.id.page1));
		assertEquals(R.drawable.page_now, Dot(nav, R.id.page2));

		// Clicks the first child of every page that has one, so the start button is hit whichever
		// page holds it.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof ViewGroup && ((ViewGroup) pager.getChildAt(i)).getChildCount() > 0) {
				((ViewGroup) pager.getChildAt(i)).getChildAt(0).performClick();
			}
		}
		// Leaving the guide stores "false", so later launches skip it.
		assertEquals("false", nav.getSharedPreferences("lastinfo", 0).getString("firststatus", ""));
		assertTrue(AppPath.Next() instanceof MainActivity);
		assertTrue(nav.isFinishing());
	}

	@Test
	public void gridHasSixCellsAndTheCameraCellOpensPhotoIntro() {
		MainActivity main = (MainActivity) AppPath.Launch(false);
		assertEquals(main.getWindowManager().getDefaultDisplay().getHeight(), Common.mScreenSize.y);
		// The bar is 9% of the stored height, truncated, so 800 gives 72.
		assertEquals((int) (Common.mScreenSize.y * 0.09), main.findViewById(R.id.MainBottom).getHeight());
		MainGridView grid = (MainGridView) main.findViewById(R.id.MainWnd);
		assertEquals(6, grid.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(ImageGrid.values()[i], grid.getItemAtPosition(i));
		}
		// Cell 0 is a WebView on a bundled asset page and cell 1 is text; cells 2 to 5 carry
		// icons.
		assertEquals("file:///android_asset/Carousel/index.html", shadowOf((WebView) grid.getChildAt(0)).getLastLoadedUrl());
		assertTrue(grid.getChildAt(1) instanceof TextView);
		int[] icons = { R.drawable.query, R.drawable.camera, R.drawable.violation_queries, R.drawable.car_box };
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], ResId(grid.getChildAt(i + 2).getBackground()));
		}
		// Made again, or from a recycled cell, a cell still follows its position.
		ListAdapter adapter = grid.getAdapter();
		// A null convertView builds a new cell. Handing cell 2 to position 4 checks that the icon
		// is reset and not kept.
		assertEquals(R.drawable.query, ResId(adapter.getView(2, null, grid).getBackground()));
		assertEquals(R.drawable.violation_queries, ResId(adapter.getView(4, grid.getChildAt(2), grid).getBackground()));
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		assertTrue(AppPath.Next() instanceof CameraOneActivity);
		assertTrue(main.isFinishing());
	}

	private static void Network(boolean bMobile, boolean bWifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// The last argument of newInstance is isConnected, so bMobile and bWifi choose which
		// network is up; isAvailable is true for both.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, bMobile));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, bWifi));
		// The broadcast reaches the registered receiver only once the looper runs.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void connectivityBroadcastSetsTheConnectFlag() {
		AppPath.Launch(false);
		// Either network being up sets the flag, and neither being up clears it.
		Network(false, true);
		assertTrue(Common.mbIsConnect);
		Network(false, false);
		assertFalse(Common.mbIsConnect);
		Network(true, false);
		assertTrue(Common.mbIsConnect);
	}

	@Test
	public void backOnceWarnsAndTwiceWithinTwoSecondsExits() {
		MainActivity main = (MainActivity) AppPath.Launch(false);
		// Both presses come without advancing the clock, so the second is well inside two seconds.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void bottomBarFirstPageOpensMainAndTelCalls() {
		MainActivity main = (MainActivity) AppPath.Launch(false);
		main.findViewById(R.id.firstpage).performClick();
		// Home on the main screen starts nothing and keeps the screen open.
		assertNull(AppPath.Started());
		assertFalse(main.isFinishing());

		CameraOneActivity one = AppPath.PhotoIntro();
		one.findViewById(R.id.tel).performClick();
		AppPath.AssertCalled("tel:4000000000");
		one.findViewById(R.id.firstpage).performClick();
		assertTrue(AppPath.Next() instanceof MainActivity);
		assertTrue(one.isFinishing());
	}

	@Test
	public void verticalDragReachesTouchMove() {
		MainActivity main = (MainActivity) AppPath.Launch(false);
		MainGridView grid = (MainGridView) main.findViewById(R.id.MainWnd);
		int iY = grid.getChildAt(2).getTop() + 10;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Stdout is captured for the move and restored in finally, so a failure doesn't leave it
		// redirected.
		System.setOut(new PrintStream(out, true));
		try {
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, iY, 0));
			// The move is 30 pixels below the down point, and the grid is expected to print
			// exactly that distance.
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, iY + 30, 0));
		} finally {
			System.setOut(old);
		}
		assertEquals("30", out.toString().trim());
	}
}
