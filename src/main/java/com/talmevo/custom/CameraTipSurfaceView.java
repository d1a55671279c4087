/*
 * A transparent overlay surface placed above the window content, which draws a foreground image
 * over the camera view. The image is redrawn each time the surface size changes. It is scaled by
 * the ratio of the display size, less the offsets from SetOffSet, to the surface size. The hosting
 * context must be a CameraActivity.
 */
package com.talmevo.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talmevo.activity.CameraActivity;
import com.talmevo.activity.R;

public class CameraTipSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	protected SurfaceHolder sh = getHolder();
	Context mContext;
	/**
	 * Pixels subtracted from the display metrics; set them before the surface changes so the next
	 * draw uses them.
	 */
	private int miOffSetWidth, miOffSetHeight;
	private int mWidth;
	private int mHeight;
	
	public CameraTipSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sh.addCallback(this);
		sh.setFormat(PixelFormat.TRANSPARENT);// 设置背景透明
		this.setZOrderOnTop(true);
		mContext = context;
	}

	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int w, int h ) {
		mWidth = w;
		mHeight = h;

		drawForeground();
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder ){
	}
	@Override
	public void surfaceDestroyed( SurfaceHolder holder ){
	}
	
	public void SetOffSet( int iWidth, int iHeight ){
		miOffSetHeight = iHeight;
		miOffSetWidth = iWidth;
	}

	void clearDraw() {
		Canvas canvas = sh.lockCanvas();
		canvas.drawColor(Color.BLUE);
		sh.unlockCanvasAndPost(canvas);
	}

	public void drawForeground() {
		Canvas canvas = sh.lockCanvas();
		// CLEAR mode wipes the previous frame to fully transparent, rather than painting a colour
		// over it.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		Bitmap playingBackground = BitmapFactory.decodeResource( mContext.getResources(), R.drawable.camera_foreground );
		int w = mWidth;
		int h = mHeight;
		DisplayMetrics dm = new DisplayMetrics();
		((CameraActivity)mContext).getWindowManager().getDefaultDisplay().getMetrics( dm );
		
		final int phoneWidth = dm.widthPixels - miOffSetWidth;
		final int phoneHeigth = dm.heightPixels - miOffSetHeight;
		// The scale compares the display area to the surface, not to the bitmap's own size. For
		// example, a 1080-wide display with no offset over a 540-wide surface gives 2.0, which
		// doubles the bitmap's drawn width.
		float scaleWidth = (float) phoneWidth / (float) (w);
		float scaleHeight = (float) phoneHeigth / (float) (h);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		canvas.drawBitmap(playingBackground, matrix, new Paint());
		sh.unlockCanvasAndPost(canvas);
	}
}
