/*
 * Runs a full-screen camera preview, captures one photo and returns it to the caller as
 * downsampled JPEG bytes. The surface callbacks control the camera's life: surfaceCreated opens
 * it, surfaceChanged configures it and starts the preview, and surfaceDestroyed releases it. A tap
 * on the main frame posts message 0 to mHandler, which starts autofocus. A successful focus calls
 * takePicture, and a failed focus reposts message 0 after one second to retry. pictureCallback
 * shrinks the image, stores it as the "bytes" extra on the activity's intent with result code 20,
 * releases the camera and finishes.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.SafeIdentityUtils;
import com.garretor.bank.mobile.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Safe_IdentityTakePhotoActivity extends Activity implements
		SurfaceHolder.Callback, OnClickListener {

	private FrameLayout mFrameLayout = null;
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mSurfaceHolder = null;
	Camera camera = null;
	/**
	 * Set when the first capture starts and never cleared, so later focus successes cannot start a
	 * second takePicture while the first is still pending.
	 */
	private boolean isThreeGTakePicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.safe_identitytakephoto_layout);

		mFrameLayout = (FrameLayout) this.findViewById(R.id.mainview);
		mFrameLayout.setOnClickListener(this);

		initSurfaceUI();
	}

	private void initSurfaceUI() {

		mSurfaceView = (SurfaceView) this.findViewById(R.id.mainphotoview);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.setKeepScreenOn(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainview:
			mHandler.sendEmptyMessage(0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (camera != null) {
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		{
			// Camera.open() with no id opens the first back-facing camera. If setPreviewDisplay
			// fails, the camera is released and left null, and the null checks in mHandler and
			// takePicture then skip any capture.
			camera = Camera.open();// 获取camera对象
			try {
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Every step sits inside one try, so a null camera or parameters the device rejects are
		// only logged, and the preview does not start.
		try {
			Parameters p = camera.getParameters();// 获取相机参数
			p.setPictureFormat(PixelFormat.JPEG);// 设置相片参数

			Size preSize = getCustomSize(true);
			Size picSize = getCustomSize(false);

			p.setPreviewSize(preSize.width, preSize.height);// 设置预览大小
			p.setPictureSize(picSize.width, picSize.height);// 设置相片大小
			LoggerUtil.warn("preSize==",
					"preSize.w===" + preSize.width + ",preSize.h===" + preSize.height);
			LoggerUtil.warn("picSize==",
					"picSize.w===" + picSize.width + ",picSize.h===" + picSize.height);
			p.setJpegQuality(100);// 设置相片质量
			// Parameters must be applied before startPreview. The 90 degree rotation changes only
			// the on-screen preview, not the orientation of the saved JPEG.
			camera.setDisplayOrientation(90);// 设置预览90度旋转
			camera.setParameters(p);// 为相机设置参数
			camera.startPreview();// 开始预览
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}

	/**
	 * 获取合适的预览和图片大小：按宽度升序取第一个宽度不小于1024的尺寸，没有则取最大的
	 */
	private Size getCustomSize(boolean isPreview) {
		List<Size> sizeList;
		if (isPreview) {
			sizeList = camera.getParameters().getSupportedPreviewSizes();
		} else {
			sizeList = camera.getParameters().getSupportedPictureSizes();
		}
		if (null != sizeList && !sizeList.isEmpty()) {
			// Sorting by ascending width lets the loop return the narrowest size that is at least
			// 1024 wide. For example, widths 640, 1280 and 1920 give 1280, while a list of only
			// 640 and 800 falls through to its last, widest entry, 800.
			Collections.sort(sizeList, new CameraSizeComparator());
			for (Size size : sizeList) {
				if (size.width >= 1024)
					return size;
			}
			return sizeList.get(sizeList.size() - 1);
		} else {
			return sizeList.get(sizeList.size() - 1);
		}

	}

	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		// The camera parameter shadows the field, so the field is cleared separately after
		// release. surfaceDestroyed and mHandler then see null and do not use the released camera.
		public void onPictureTaken(byte[] data, Camera camera) {
			getIntent().putExtra("bytes", getZIPBit(data));
			// The caller reads the image from the "bytes" extra under result code 20. The extra is
			// null if getZIPBit failed.
			setResult(20, getIntent());
			if (camera != null) {
				camera.stopPreview();
				camera.release();// 释放相机资源
			}
			Safe_IdentityTakePhotoActivity.this.camera = null;
			finish();
		}
	};

	public void takePicture() {
		if (camera != null && !isThreeGTakePicture) {
			isThreeGTakePicture = true;
			camera.takePicture(null, null, pictureCallback);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	Camera.AutoFocusCallback callback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				takePicture();
			} else {
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (camera != null) {
				camera.autoFocus(callback);
			}
		}

	};

	/**
	 * Orders sizes by width alone, so sizes of equal width compare as equal and keep their list
	 * order under the stable Collections.sort.
	 */
	public class CameraSizeComparator implements Comparator<Size> {
		public int compare(Size lhs, Size rhs) {
			if (lhs.width == rhs.width) {
				return 0;
			} else if (lhs.width > rhs.width) {
				return 1;
			} else {
				return -1;
			}
		}

	}

	final byte[] getZIPBit(final byte[] data) {

		byte[] bytes = null;

		try {
			Options opts = new Options();
			// An inSampleSize of 2 decodes at half the width and half the height, a quarter of the
			// pixels. A 2048x1536 capture becomes 1024x768 before Bitmap2Bytes encodes it.
			opts.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length,
					opts);
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			LoggerUtil.warn("w=", "#" + w);
			LoggerUtil.warn("h=", "#" + h);

			bytes = SafeIdentityUtils.Bitmap2Bytes(bmp);

		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		return bytes;
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back consumes the key and finishes without calling setResult, so the caller gets
		// RESULT_CANCELED and no image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				finishActivity();
				return true;
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void finishActivity() {
		finish();
	}
}
