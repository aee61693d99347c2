package com.lanvelix.newmobilebank.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garretor.bank.mobile.R;

/**
 * 
 * 类名: ToastCreater 
 * 作用: Toast封装管理类
 */
public class ToastCreater {
	/**
	 * toast声明
	 */
	private static Toast mToast;
	
	/**
	 * 方法名: showToast 
	 * 作用: 创建Toast
	 * 参数: Context context, String msg
	 * 返回值: void
	 */
	public static void showToast(Context context,String msg){
		showToast(context, msg, Toast.LENGTH_SHORT);
	}
	/**
	 * 方法名: showToast 
	 * 作用: 创建Toast 
	 * 参数: Context context,int resId
	 * 返回值: void
	 */
	public static void showToast(Context context,int resId){
		// A resource id of 0 is treated as no message, so nothing is shown.
		if (resId != 0) {
			showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 方法名: showToast 
	 * 作用: 创建Toast
	 * 参数: Context context, String msg, int duration
	 * 返回值: void
	 */
	public static void showToast(Context context,String msg,int duration) {
		try {
		
			// Cancelling the previous toast makes rapid calls replace each other instead of
			// queueing.
			hideToast();
			// The five spaces on each side widen the default toast around short messages.
			mToast = Toast.makeText(context, "     " + msg + "     ", duration);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}
	
	/**
	 * 
	 * 方法名: showToastAtBottom 
	 * 作用: 创建Toast
	 * 参数: Context context, String msg, int duration
	 * 返回值: void
	 */
	public static void showToastAtBottom(Context context,String msg,int duration) {
		try {
			hideToast();
			// The padded text only reaches the default view. setView below replaces it with the
			// layout showing the unpadded msg.
			mToast = Toast.makeText(context, "               " + msg + "               ", duration);
			mToast.setGravity(Gravity.BOTTOM, 0, 0);
			View v = View.inflate(context, R.layout.transient_notification, null);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText(msg);
			mToast.setView(v);
			// Zero margins keep the custom view flush with the bottom edge.
			mToast.setMargin(0, 0);
			mToast.show();
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}

	/**
	 * 方法名: hideToast 
	 * 作用: 隐藏Toast
	 * 参数: 
	 * 返回值: void
	 */
	private static void hideToast(){
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
