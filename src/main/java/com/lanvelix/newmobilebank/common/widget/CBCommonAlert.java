package com.lanvelix.newmobilebank.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 通用提示框：一条消息和最多两个按钮。
 * <p>
 * Callers build it with the application context, so when the context is not an Activity the
 * dialog is shown as an application overlay window.
 */
public class CBCommonAlert {

	private final Context context;

	public CBCommonAlert(Context context) {
		this.context = context;
	}

	/**
	 * Shows the message with a positive and a negative button. A null text leaves that button
	 * out; a null listener only closes the dialog. Each listener receives the button view.
	 */
	public void showAsDialog(String message, String positiveText,
			final View.OnClickListener positiveListener, String negativeText,
			final View.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (positiveListener != null) {
						positiveListener.onClick(((AlertDialog) dialog).getButton(which));
					}
					dialog.dismiss();
				}
			});
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (negativeListener != null) {
						negativeListener.onClick(((AlertDialog) dialog).getButton(which));
					}
					dialog.dismiss();
				}
			});
		}
		AlertDialog dialog = builder.create();
		if (!(context instanceof Activity) && dialog.getWindow() != null) {
			dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
	}
}
