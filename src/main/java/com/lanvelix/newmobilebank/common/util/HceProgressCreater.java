/*
 * Shows one progress dialog per instance and makes sure it goes away: each show replaces any
 * earlier dialog, restarts a two-minute hide timer and binds the cancel action to the current
 * ProgressOperation. hideProgressDialog also calls ProgressDialogCreater.hideProgressDialog, so it
 * closes that helper's dialog too. destory drops the pending timer and clears the runnable and
 * listener.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * @ClassName: HceProgressCreater
 * @Description: 弹出进度条工具
 *
 */
public class HceProgressCreater {

	private ProgressDialog mProgressDialog;
	// 设置超时时间2分钟
	private Runnable cancelProgressDialogRunnable = new Runnable() {
		public void run() {
			hideProgressDialog();
		}
	};

	/**
	 * Created on the constructing thread, which must have a Looper; the timeout runnable runs on
	 * that thread.
	 */
	private Handler mHandler = new Handler();
	ProgressOperation progressOperation = null;

	private void createProgressDialog(Context context) {
		mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(true);
		// A cancel first calls cancel on the current ProgressOperation, then cancels the dialog
		// itself.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (progressOperation != null) {
					progressOperation.cancel();
				}
				dialog.cancel();
			}
		});

	}

	public void setRequestListener(ProgressOperation requestListener) {
		this.progressOperation = requestListener;
	}

	public void showProgressDialog(Context context) {
		showProgressDialog(context, null, null, false);
	}

	public void showProgressDialog(Context context, ProgressOperation progressOperation) {
		showProgressDialog(context, null, progressOperation, false);
	}

	public void showProgressDialog(Context context, String message, ProgressOperation progressOperation,
			boolean isCancelable) {
		try {
			// Removing before posting keeps a single timer: a second show 90 s after the first
			// gets a fresh 120000 ms window instead of being hidden 30 s later.
			mHandler.removeCallbacks(cancelProgressDialogRunnable);
			mHandler.postDelayed(cancelProgressDialogRunnable, 1000 * 120);
			hideProgressDialog();
			createProgressDialog(context);
			setRequestListener(progressOperation);
			// Replaces the false set in createProgressDialog, so the isCancelable argument decides
			// whether back cancels the dialog.
			mProgressDialog.setCancelable(isCancelable);
			if (mProgressDialog != null) {
				if (Util.isEmpty(message)) {
					message = "加载中...";
				}
				mProgressDialog.setMessage(message);
			}

			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		} catch (Exception ce) {
			LoggerUtil.exception(ce);
			// Withdraws the timer when showing failed.
			mHandler.removeCallbacks(cancelProgressDialogRunnable);
		}
	}

	public void showProgressDialog(Context context, String message, ProgressOperation progressOperation) {
		showProgressDialog(context, message, progressOperation, false);
	}

	public void showProgressDialog(Context context, int resId, ProgressOperation progressOperation) {
		String message = null;
		// A resId of 0 leaves message null, and the full overload then falls back to "加载中..." when
		// Util.isEmpty holds.
		if (resId != 0) {
			message = context.getString(resId);
		}
		showProgressDialog(context, message, progressOperation, false);
	}

	/**
	 * The timer is left posted; if it fires after a manual hide, it finds mProgressDialog null and
	 * only repeats the ProgressDialogCreater call.
	 */
	public void hideProgressDialog() {
		ProgressDialogCreater.hideProgressDialog();
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}

	public void setProgressDialogCancelable(boolean isCancelable) {
		if (mProgressDialog != null) {
			mProgressDialog.setCancelable(isCancelable);
		}
	}

	/**
	 * This removes a timeout that is already posted, dismisses a visible dialog and clears the
	 * references.
	 */
	public void destory() {
		mHandler.removeCallbacks(cancelProgressDialogRunnable);
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
		cancelProgressDialogRunnable = null;
		progressOperation = null;
	}
}
