/*
 * Shows the progress layout as a separate window added straight to the WindowManager, sized 300 dp
 * square, centred and pushed 150 px down, and removes it again on dismiss.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garretor.bank.mobile.R;

public class LoddingBar {

	WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	WindowManager manager;
	View mView;
	Context mContext;

	public LoddingBar(Context context) {
		this.mContext = context;
		init();
	}

	private void init() {
		manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mView = View.inflate(mContext, R.layout.layout_progress, null);
		// TYPE_APPLICATION is an application window type; it takes the activity's window token.
		windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input goes to the window beneath.
		windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = Gravity.CENTER;
		windowParams.x = 0;
		windowParams.width = Util.dip2px(mContext, 300f);
		windowParams.height = Util.dip2px(mContext, 300f);
		windowParams.y = 150;

	}

	public void showSelf() {
		// addView on a view that already has a parent throws, so each showSelf needs a dismiss
		// before the next one.
		manager.addView(mView, windowParams);
	}

	public void dismiss() {
		if ((mView != null) && (mView.getParent() != null)) {
			manager.removeView(mView);
		}
	}

}
