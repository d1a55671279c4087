/*
 * Checks the photo screens with the fixed storage from AppPath.Mount. The photograph button
 * prepares the app folder and opens the camera, and no storage gives a warning. A capture under a
 * stricter camera shadow saves a photo and switches to review, and retake and back then work.
 */
package com.talmevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.talmevo.tools.Define;
import com.talmevo.tools.Tools;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	@Before
	public void Mount() {
		AppPath.Mount();
	}

	@Test
	public void photographPreparesTheFolderAndOpensTheCamera() throws Exception {
		// The photo goes first because a folder is deleted only when empty; this way the click
		// must make the folder itself.
		File dir = new File(Tools.getSDPath(), Define.strProjName);
		File old = new File(dir, "Camera.jpg");
		old.delete();
		dir.delete();
		CameraOneActivity one = AppPath.PhotoIntro();
		one.findViewById(R.id.photograph).performClick();
		assertTrue(dir.isDirectory());
		assertTrue(AppPath.Next() instanceof CameraActivity);

		// A photo left from before is deleted by the next photograph click.
		assertTrue(old.createNewFile());
		one.findViewById(R.id.photograph).performClick();
		assertFalse(old.exists());
	}

	@Test
	public void withoutStorageIntroWarnsAndBackOpensMain() {
		// Unmounted storage makes getSDPath return "", which the intro screen answers with a toast
		// and no new screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CameraOneActivity one = AppPath.PhotoIntro();
		one.findViewById(R.id.photograph).performClick();
		assertEquals("内存不足", ShadowToast.getTextOfLatestToast());
		assertNull(AppPath.Started());
		one.findViewById(R.id.back).performClick();
		assertTrue(AppPath.Next() instanceof MainActivity);
	}

	/**
	 * Review mode shows retake, back, upload and the picture, and hides the shutter and the
	 * preview; capture mode is the reverse.
	 */
	private static void AssertShown(CameraActivity camera, boolean bReview) {
		int[] review = { R.id.btn_camera_recatch, R.id.btn_camera_back, R.id.btn_camera_upload, R.id.imgv_picresult };
		for (int iId : review) {
			assertEquals(bReview ? View.VISIBLE : View.GONE, camera.findViewById(iId).getVisibility());
		}
		assertEquals(bReview ? View.GONE : View.VISIBLE, camera.findViewById(R.id.btn_camera_catch).getVisibility());
		assertEquals(bReview ? View.GONE : View.VISIBLE, camera.findViewById(R.id.sv_camera).getVisibility());
	}

	/** A camera that, as a device does, refuses a focus mode that it does not list. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		@Implementation
		protected void setParameters(Camera.Parameters params) {
			if (!params.getSupportedFocusModes().contains(params.getFocusMode())) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(params);
		}
	}

	@Test
	@Config(shadows = DeviceCamera.class)
	public void captureSavesThePhotoAndRetakeAndBackWork() {
		CameraActivity camera = AppPath.Capture();
		// Define.strCameraPic must hold a non-empty file after the shutter.
		assertTrue(new File(Define.strCameraPic).length() > 0);
		AssertShown(camera, true);
		assertNotNull(((ImageView) camera.findViewById(R.id.imgv_picresult)).getDrawable());

		camera.findViewById(R.id.btn_camera_recatch).performClick();
		AssertShown(camera, false);
		camera.findViewById(R.id.btn_camera_back).performClick();
		assertTrue(AppPath.Next() instanceof CameraOneActivity);
	}
}
