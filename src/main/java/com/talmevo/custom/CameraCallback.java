/*
 * Ties the device camera's lifecycle to a preview surface. surfaceCreated opens the default
 * camera, turns its display 90 degrees for portrait and attaches the preview. surfaceChanged then
 * sets the flash, format, focus and picture size, and starts the preview. surfaceDestroyed stops
 * and releases the camera. takePicture captures a JPEG, shrinks it, rotates it upright, writes it
 * to the shared picture path, and reports the result through a Handler.
 */
package com.talmevo.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.talmevo.activity.CameraActivity;
import com.talmevo.tools.Define;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class CameraCallback implements SurfaceHolder.Callback {
	private SurfaceHolder mHolder = null;
	private Camera mCamera;
	private Camera.Parameters mParameters;
	private Context mContext;
	Bitmap mRotaBitmap = null; // 旋转过后的图片
	/**
	 * A zero in either field means no fixed size was given, so setPictureSize picks the largest
	 * size the camera supports.
	 */
	private int miHeight=0, miWidth=0;
	
	public CameraCallback( Context context, SurfaceHolder holder ){
		mContext = context;
		mHolder = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// mCamera is null here if opening failed in surfaceCreated or the surface was already
		// destroyed; in that case nothing is configured or previewed.
		if (mCamera != null) {
			mParameters = mCamera.getParameters();
			if (isSupportedFlashMode()) {
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			}
			// 设置保存图片的格式
			mParameters.setPictureFormat(ImageFormat.JPEG);
			// 竖屏
			mParameters.set("orientation", "portrait");// portrait竖屏
			// 自动聚焦
			if (mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			// The picture size is written into mParameters before setParameters, so it is applied
			// together with the other settings in one call.
			setPictureSize(mParameters);// 设置图片大小
			mCamera.setParameters(mParameters);
			mCamera.startPreview();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If open throws, mCamera is never assigned. If setPreviewDisplay throws after a
			// successful open, the camera stays open without an attached display. Either exception
			// is only printed.
			mCamera = Camera.open();
			setDisplayOrientation(mCamera);// 竖屏
			mCamera.setPreviewDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
			// Clearing the reference after release makes IsCanCamera report false and makes
			// surfaceChanged skip configuration.
			mCamera.release();
			mCamera = null;
		}

	}

	private void setDisplayOrientation(Camera camera) {
		try {
			Method orientationMethod;
			// getMethod throws NoSuchMethodException rather than returning null when the method is
			// absent; that case is caught and printed below.
			orientationMethod = Camera.class.getMethod("setDisplayOrientation", int.class);
			if (orientationMethod != null)
				orientationMethod.invoke(camera, 90);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否支持闪光灯
	 */
	public boolean isSupportedFlashMode() {
		// Returns true only when auto, on and off are all listed. A null or empty mode list gives
		// false.
		boolean isDeviceSupported = false;
		// Opens the camera as a side effect if none is open yet.
		if (mCamera == null)
			mCamera = Camera.open();
		Camera.Parameters params = mCamera.getParameters();
		List<String> list = params.getSupportedFlashModes();
		if (list == null || list.size() == 0)
			return isDeviceSupported;
		boolean bAuto = list.contains(Camera.Parameters.FLASH_MODE_AUTO);
		boolean bOn = list.contains(Camera.Parameters.FLASH_MODE_ON);
		boolean bOff = list.contains(Camera.Parameters.FLASH_MODE_OFF);
		if (bAuto && bOn && bOff)
			isDeviceSupported = true;
		return isDeviceSupported;

	}

	
	/**
	 * Must be called before surfaceChanged to take effect, since the size is only read while the
	 * parameters are being set.
	 */
	public void SetParam( int iWidth, int iHeight ){
		miHeight = iHeight;
		miWidth = iWidth;
	}
	
	
	
	/**
	 * 设置拍摄图片大小
	 */
	private void setPictureSize(Camera.Parameters parameters) {
		if (miHeight != 0 && miWidth != 0 ){
			parameters.setPictureSize(miWidth, miHeight);
			System.out.println( "要用我们自己的大小:"  +miWidth + "/" + miHeight );
			return ;
		}
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		if ( sizes == null ){
			return ;
		}
		
		// Keeps the size with the largest pixel area. For 1920x1080 (2,073,600) and 2560x1440
		// (3,686,400), 2560x1440 is chosen. Because the comparison is strict, ties keep the
		// earlier size. An empty list leaves 0x0.
		int i, selectedWidth = 0, selectedHeight = 0, maxpix = 0;
		for (i = 0; i < sizes.size(); i++) {
			Camera.Size size = sizes.get(i);
			if (size.height * size.width > maxpix) {
				maxpix = size.height * size.width;
				selectedWidth = size.width;
				selectedHeight = size.height;
			}
		}
		parameters.setPictureSize(selectedWidth, selectedHeight);
		System.out.println( miWidth + "/" + miHeight );
	}

	/**
	 * True from a successful open until surfaceDestroyed; isSupportedFlashMode can also open the
	 * camera.
	 */
	public boolean IsCanCamera(){
		if ( mCamera==null ) {
			return false;
		}
		return true;
	}
	
	/**
	 * mCamera must be open; check IsCanCamera first. The handler gets MESSAGE_SVAE_SUCCESS after a
	 * saved JPEG, MESSAGE_SVAE_FAILURE when compression fails, and nothing if the file cannot be
	 * opened.
	 */
	public void takePicture( final Handler handler) {
		 System.out.println("0000");
		// Only the JPEG callback is supplied; the shutter and raw callbacks are null.
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				FileOutputStream fos = null;
				try {
					 System.out.println("111");
					// The preview is paused while saving. It is restarted further down only if no
					// exception is thrown first.
					mCamera.stopPreview();
					 System.out.println("222");
					File file = new File( Define.strCameraPic );
					 System.out.println("333");
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					 System.out.println("444");
					 // The decoder rounds this down to a power of two, so each side is halved. For
					 // example, 3264x2448 decodes to 1632x1224.
					 bitmapOptions.inSampleSize = 3;
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,  data.length, bitmapOptions);
					 System.out.println("555");
					fos = new FileOutputStream(file);
					 System.out.println("666");
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					// A 90-degree turn swaps the sides, so 1632x1224 becomes 1224x1632 to match
					// the portrait display.
					mRotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix, true);// 旋转后的图片
					 System.out.println("777");
					boolean bRet = mRotaBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					if ( bRet==true ){
						 System.out.println("888");
						handler.sendEmptyMessage( CameraActivity.MESSAGE_SVAE_SUCCESS );
					}
					else{
						 System.out.println("999");
						handler.sendEmptyMessage( CameraActivity.MESSAGE_SVAE_FAILURE );
					}
					 System.out.println("10101010");
					mCamera.startPreview();
					System.out.println( " 保存是否成功:" + bRet + "  file.exists:" + file.getAbsolutePath()  );
					// The rotated pixels are freed after writing, but the field still holds the
					// recycled bitmap.
					mRotaBitmap.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// Close errors are swallowed, so a message already sent to the handler is not
					// reversed.
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							
						}
					}
				}
			}
		});

	}
}
