package com.lanvelix.newmobilebank.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lanvelix.newmobilebank.common.util.callback.CallBackTask;

/**
 * 简单提示对话框：标题、消息、确定按钮和可选的取消按钮。点击按钮后关闭对话框，并把按钮结果交给回调：
 * 确定为 1，取消为 0。
 */
public class SimpleAlertDialog extends AlertDialog {

	public static final int RESULT_CONFIRM = 1;
	public static final int RESULT_CANCEL = 0;

	/**
	 * @param positiveText 确定按钮文字
	 * @param negativeText 取消按钮文字，为 null 时只有一个按钮
	 * @param cancelable 返回键能否关闭
	 * @param canceledOnTouchOutside 点击对话框外能否关闭
	 * @param callback 按钮回调，可为 null
	 */
	public SimpleAlertDialog(Context context, String title, String message,
			String positiveText, String negativeText, boolean cancelable,
			boolean canceledOnTouchOutside, final CallBackTask<Integer> callback) {
		super(context);
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		setMessage(message);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callback != null) {
					callback.callback(RESULT_CONFIRM);
				}
			}
		});
		if (negativeText != null) {
			setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (callback != null) {
						callback.callback(RESULT_CANCEL);
					}
				}
			});
		}
		// Built with the application context, the dialog needs an overlay window to show.
		if (!(context instanceof Activity) && getWindow() != null) {
			getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}
}
