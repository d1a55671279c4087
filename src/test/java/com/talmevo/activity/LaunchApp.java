/*
 * Not a check but a run. It opens the launcher activity from the manifest, lets the splash pass,
 * prints the class of the screen that follows, and renders that window to a PNG.
 */
package com.talmevo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does: `mvn -q test -Dtest=LaunchApp`. Prints the screen that shows
 * and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage("com.talmevo.activity");
		AppPath.Start(launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity shown = AppPath.Next();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(shown.getClass().getName());
		View decor = shown.getWindow().getDecorView();
		// Native graphics mode makes draw produce real pixels, and the size is the decor view's
		// after layout on Robolectric's display.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is resolved against the working directory.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
