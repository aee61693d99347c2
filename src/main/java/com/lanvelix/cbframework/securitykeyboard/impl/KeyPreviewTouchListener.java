/*
 * Shows an enlarged preview of a key while it is pressed. On ACTION_DOWN it copies the key text
 * into the popup and places the popup above the key, choosing a left, middle or right background
 * by whether a centered popup would leave the screen. On ACTION_UP it marks the popup for
 * dismissal and posts a task delayed by 200 ms, so a quick next press reuses the popup already
 * shown.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.BackgroundRunner;

class KeyPreviewTouchListener implements View.OnTouchListener {

	final PopupKeyStyler styler;
	private final Button previewButton;
	private final View anchor;
	private Runnable dismissTask;
	/**
	 * Set on release and cleared on press; read by KeyPreviewDismissRunnable.
	 */
	boolean dismissPending;

	KeyPreviewTouchListener(PopupKeyStyler owner, Button preview, View anchor) {
		this.styler = owner;
		this.previewButton = preview;
		this.anchor = anchor;
		this.dismissTask = new KeyPreviewDismissRunnable(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dismissPending = false;
			previewButton.setText(((Button) v).getText());

			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int viewWidth = v.getWidth();
			int leftx = location[0] + viewWidth / 2
					- styler.popup.getWidth() / 2;

			// 预览框超出屏幕左右边界时，改为与按键边缘对齐
			int leftx2 = 0;

			// When the right edge of a centered popup would pass the screen width, the popup's
			// right edge is placed 3 px beyond the key's right edge.
			if (styler.popup.getWidth() / 2 + location[0] + viewWidth / 2 > AppUtil
					.getScreenWidth()) {
				styler.popup.getContentView().setBackgroundResource(
						R.drawable.fw_select_right);
				leftx2 = location[0] + viewWidth - styler.popup.getWidth() + 3;
			} else if (leftx < 0) {
				styler.popup.getContentView().setBackgroundResource(
						R.drawable.fw_select_left);
				leftx2 = location[0];
			} else {
				styler.popup.getContentView().setBackgroundResource(
						R.drawable.fw_select_middle);
				// Equals the centered x. For example, a key at 100 with width 80 and popup width
				// 140 gives 100 - 30 = 70.
				leftx2 = location[0] - (styler.popup.getWidth() - viewWidth)
						/ 2;
			}

			leftx = leftx2;

			// For example, key top 1500, key height 150 and popup height 270 give 1500 - 272.7 +
			// 150 + 5, which truncates to 1382. The popup's bottom then lands at 1652, just below
			// the key's bottom at 1650.
			int topy = (int) (location[1] - styler.popup.getHeight() * 1.01
					+ v.getHeight() + 5);
			if (styler.popup.isShowing()) {
				styler.popup.update(leftx, topy, styler.popup.getWidth(),
						styler.popup.getHeight());
			} else {
				styler.popup.showAtLocation(anchor.getRootView(),
						Gravity.LEFT | Gravity.TOP, leftx, topy);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			dismissPending = true;
			BackgroundRunner.postDelayed(dismissTask, 200l);
		}
		// Returning false leaves the event to the button, so its click listener still fires.
		return false;
	}
}
