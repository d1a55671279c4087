/*
 * Drives the app under Robolectric, where startActivity only records the intent. Started runs
 * pending main-looper work and then pops the next recorded intent, Start builds the activity that
 * an intent names, and Next chains the two. Launch seeds the first-run flag and runs the splash
 * past its delay, while Await and AwaitNext poll as worker threads finish. Mount, PhotoIntro and
 * Capture build on these for the photo screens.
 */
package com.talmevo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talmevo.custom.MainGridView;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test helper: walks the app from its launcher as a user does, starting each screen that the
 * last one opened, as the phone would.
 */
public class AppPath {

	public static Activity Launch(boolean bFirstRun) {
		// Nothing clears the stored flag, so within one test Launch(true) opens the guide only if
		// it comes before any Launch(false).
		if (!bFirstRun) {
			RuntimeEnvironment.getApplication().getSharedPreferences("lastinfo", 0).edit()
					.putString("firststatus", "false").commit();
		}
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Two seconds passes the splash's 1.5 s delay, so its Runnable starts the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return Next();
	}

	/** The intent that the app started last, or null. */
	public static Intent Started() {
		// Posted work runs first, so that a start the app posted to the main looper gets recorded.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Checks that the app dialled the number straight away, as ACTION_CALL does. */
	public static void AssertCalled(String strTel) {
		Intent call = Started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(strTel, call.getDataString());
	}

	/** Starts the screen that the app asked for. */
	public static Activity Next() {
		return Start(Started());
	}

	/** Starts the screen that the intent names, as the phone does. */
	public static Activity Start(Intent intent) {
		try {
			// This needs an explicit intent; one with no component, such as an ACTION_CALL, fails
			// here.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets worker threads post back to the main looper until done, for up to 10 s. */
	public static void Await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms give the 10 s. On timeout it just returns, and the caller's next
		// step fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static Activity AwaitNext() throws InterruptedException {
		// It peeks rather than pops, so Next still finds the intent.
		Await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Next();
	}

	/** One fixed external storage for every test, because Define fixes its path once. */
	public static void Mount() {
		Path sdcard = Paths.get("target/sdcard").toAbsolutePath();
		sdcard.toFile().mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sdcard);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	public static CameraOneActivity PhotoIntro() {
		MainActivity main = (MainActivity) Launch(false);
		MainGridView grid = (MainGridView) main.findViewById(R.id.MainWnd);
		// Cell 3 opens the photo intro screen.
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		return (CameraOneActivity) Next();
	}

	/** Main screen, camera cell, 拍照, then the preview shows as on a phone and 拍照 again. */
	public static CameraActivity Capture() {
		PhotoIntro().findViewById(R.id.photograph).performClick();
		CameraActivity camera = (CameraActivity) Next();
		SurfaceHolder holder = ((SurfaceView) camera.findViewById(R.id.sv_camera)).getHolder();
		// Robolectric makes no real surface, so the preview is brought up by hand: created first,
		// then changed to 320 by 400, as a device reports it.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		((ShadowSurfaceView.FakeSurfaceHolder) holder).emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 400);
		camera.findViewById(R.id.btn_camera_catch).performClick();
		// Runs the work the shutter posted before the caller checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return camera;
	}
}
