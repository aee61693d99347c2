/*
 * Builds and shows the app's prompt dialogs through CommonDialog.Builder, keeping the most
 * recently created builder in one static field. Each show method first calls hideDialog, which
 * calls dismiss on the previous builder and clears the field. It then sets the title, message,
 * optional left icon, buttons and cancel flags on a fresh builder, and ends with create() and
 * show(). The field is therefore replaced on every show. getBuilder, getEditTextContent and
 * setCancelable all read that same field, so they act on whichever dialog was shown last, and they
 * find null once hideDialog has run.
 */
package com.lanvelix.mobilebank.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garretor.bank.mobile.R;

/**
 * Description: 提示对话框集中创建类
 */
public class DialogCenter
{
	/**
	 * This is the only state in the class. Because it is static, every caller shares it, and a
	 * show call from any screen replaces the builder left by an earlier one.
	 */
	private static CommonDialog.Builder builder;
	
	/**
	 * The constructor holds no state. Every method except setCancelable is static, and
	 * setCancelable still works on the static field, so an instance adds nothing of its own.
	 */
	public DialogCenter()
	{
		
	}
	
	/**
	 * 含有成功图标的确定提示框
	 * @param context
	 * @param msgID 信息标识
	 */
	public static void showMessageDialogWithRight(Context context, int msgID)
	{
		// The old builder must be dismissed before the field is reassigned on the next line.
		// Otherwise its reference would be lost and hideDialog could no longer reach it.
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		// The resource-id and single-String overloads use the fixed R.string.prompt title, while
		// the (msg, title) overloads show the caller's text instead.
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		// The WithRight variants use the right drawable, and the Error, Alert and Help variants
		// all use the alert drawable.
		builder.setLeftIcon(R.drawable.right);
		builder.create().show();
	}
	
	/**
	 * 含有成功图标的确定提示框
	 * @param context
	 * @param msg 信息内容
	 * @param title
	 */
	public static void showMessageDialogWithRight(Context context, String msg, String title)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.right);
		builder.create().show();
	}
	
	/**
	 * 含有成功图标的确定提示框
	 * @param context
	 * @param msg 信息内容
	 */
	public static void showMessageDialogWithRight(Context context, String msg)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.right);
		builder.create().show();
	}
	
	/**
	 * 含有左边图标的确定提示框（左边图标表示失败）
	 * @param context
	 * @param msgID 信息标识
	 */
	public static void showMessageDialogWithError(Context context, int msgID)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		// This is built exactly like showMessageDialogWithAlert(context, msgID). The two differ
		// only by method name.
		builder.setLeftIcon(R.drawable.alert);
		builder.create().show();
	}
	
	/**
	 * 含有左边图标的确定提示框（左边图标表示失败）
	 * @param context
	 * @param msg 信息内容
	 * @param title
	 */
	public static void showMessageDialogWithError(Context context, String msg, String title)
	{
		// Like its sibling overloads, this one calls hideDialog before it assigns the shared
		// builder.
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.create().show();
	}
	
	/**
	 * 含有左边图标的确定提示框（左边图标表示失败）
	 * @param context
	 * @param msg 信息内容
	 */
	public static void showMessageDialogWithError(Context context, String msg)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.create().show();
	}
	
	/**
	 * 含有左边图标的确定提示框（左边图标表示提醒）
	 * @param context
	 * @param msgID
	 */
	public static void showMessageDialogWithAlert(Context context, int msgID)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		builder.setLeftIcon(R.drawable.alert);
		builder.create().show();
	}
	
	/**
	 * 含有左边图标的确定提示框（左边图标表示提醒）
	 * @param context
	 * @param msg 信息内容
	 */
	public static void showMessageDialogWithAlert(Context context, String msg)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.create().show();
	}
	
	/**
	 * 含有左边图标的确定提示框（左边图标表示提醒）
	 * @param context
	 * @param msg 信息内容
	 * @param title
	 */
	public static void showMessageDialogWithAlert(Context context, String msg, String title)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.create().show();
	}
	
	/**
	 * 带帮助信息的确定提示框
	 * @param context
	 * @param msgID
	 */
	public static void showMessageDialogWithHelp(Context context, int msgID)
	{
		// Nothing help-specific is set here. The dialog has the same title, message and alert icon
		// as the Alert variant.
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		builder.setLeftIcon(R.drawable.alert);
		builder.create().show();
	}
	
	/**
	 * 带帮助信息的确定提示框
	 * @param context
	 * @param msg
	 * @param title
	 */
	public static void showMessageDialogWithHelp(Context context, String msg, String title)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.create().show();
	}
	
	/**
	 * 含有提醒左边图标的二次确认框
	 * @param context
	 * @param msgID 信息标识
	 * @param l1  确认按钮监听器
	 */
	public static void showTwoButtonDialog(Context context, int msgID, View.OnClickListener l0,
			View.OnClickListener l1)
	{
		// l0 is paired with the cancel label and l1 with the confirm label, in the order
		// setTwoButton receives them.
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		builder.setLeftIcon(R.drawable.alert);
		builder.setTwoButton(R.string.cancel, l0, R.string.confirm, l1);
		builder.create().show();
		
	}
	
	/**
	 * 含有提醒左边图标的二次确认框
	 * @param context
	 * @param msg 信息内容
	 * @param l1  确认按钮监听器
	 */
	public static void showTwoButtonDialog(Context context, String msg, String title,
			View.OnClickListener l0, View.OnClickListener l1)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.setTwoButton(R.string.cancel, l0, R.string.confirm, l1);
		builder.create().show();
		
	}
	
	/**
	 * 含有提醒左边图标的二次确认框
	 * @param context
	 * @param msg 信息内容 title
	 * @param cancelable 是否点击页面away
	 */
	public static void showTwoButtonDialog(Context context, String msg, String title,
			View.OnClickListener l0, View.OnClickListener l1, boolean cancelable)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.setTwoButton(R.string.cancel, l0, R.string.confirm, l1);
		//dismiss dialog on clicking anywhere else
		builder.setCanceledOnTouchOutside(cancelable);
		// Only the outside-touch flag comes from the caller here, and setCancelable is left at
		// whatever the builder uses by default.
		builder.create().show();
		
	}
	
	/**
	 * 含有提醒左边图标的二次确认框
	 * @param context
	 * @param msgID 信息标识
	 * @param l1  确认按钮监听器
	 */
	public static void showTwoButtonDialog(Context context, String text0, String text1, int msgID,
			View.OnClickListener l0, View.OnClickListener l1)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		builder.setLeftIcon(R.drawable.alert);
		builder.setTwoButton(text0, l0, text1, l1);
		builder.create().show();
		
	}
	
	/**
	 * 含有提醒左边图标的二次确认框
	 * @param context
	 * @param msgID 信息标识
	 * @param l1  确认按钮监听器
	 * @param cancelable 是否全屏点击后取消
	 * @param canceledOnTouchOutside 是否点击away后取消对话框
	 */
	public static void showTwoButtonDialog(Context context, String text0, String text1, int msgID,
			View.OnClickListener l0, View.OnClickListener l1, boolean cancelable,
			boolean canceledOnTouchOutside)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		builder.setLeftIcon(R.drawable.alert);
		builder.setTwoButton(text0, l0, text1, l1);
		//dismiss dialog on clicking anywhere else
		builder.setCancelable(cancelable);
		// Both flags are passed through unchanged and separately, so for example cancelable=false
		// with canceledOnTouchOutside=true sends two different values.
		builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
		builder.create().show();
		
	}
	
	/**
	 * This is the same as the msgID overload above, except that the message is literal text
	 * instead of a resource id.
	 */
	public static void showTwoButtonDialog(Context context, String text0, String text1, String msg,
			View.OnClickListener l0, View.OnClickListener l1, boolean cancelable,
			boolean canceledOnTouchOutside)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.setTwoButton(text0, l0, text1, l1);
		//dismiss dialog on clicking anywhere else
		builder.setCancelable(cancelable);
		builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
		builder.create().show();
		
	}
	
	//带有滚动条的对话框
	public static void showTwoButtonDialogWithScrollContent(Context context, String text0,
			String text1, String msg, View.OnClickListener l0, View.OnClickListener l1, boolean cancelable,
			boolean canceledOnTouchOutside)
	{
		hideDialog();
		
		// This uses the two-argument builder constructor with 1, and setMessage with a true flag.
		// No left icon is set for this variant.
		builder = new CommonDialog.Builder(context, 1);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg, true);
		builder.setTwoButton(text0, l0, text1, l1);
		//dismiss dialog on clicking anywhere else
		builder.setCancelable(cancelable);
		builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
		builder.create().show();
		
	}
	
	/**
	 * 含有两个文本的对话框，第一个文本正常显示，第二个文本带颜色显示
	 */
	public static void showTwoButtonTowMsgDialog(Context context, String text0, String text1,
			String msgOne, String msgTwo, View.OnClickListener l0, View.OnClickListener l1,
			boolean cancelable, boolean canceledOnTouchOutside)
	{
		
		hideDialog();
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgOne); 
		// The second message goes through its own setter after the first. No left icon is set.
		builder.setMessageWithColor(msgTwo);
		builder.setTwoButton(text0, l0, text1, l1);
		// dismiss dialog on clicking anywhere else
		builder.setCancelable(cancelable);
		builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
		builder.create().show();
		
	}
	
	/*************************************** Begin:更新至最新版本集团出来的提示框 *****************************************/
	public static void showTwoButtonDialogWithUpdate(Context context, int text0, int text1,
			String msg, String title, View.OnClickListener l0, View.OnClickListener l1)
	{
		// The button labels here are resource ids, while the overload below takes the label text
		// directly.
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setMessage(msg);
		// This passes 0 rather than a drawable id. Both cancel flags are then fixed to false
		// instead of being taken from the caller.
		builder.setLeftIcon(0);
		builder.setTitle(title);
		builder.setTwoButton(text0, l0, text1, l1);
		builder.setCancelable(false);
		builder.setCanceledOnTouchOutside(false);
		builder.create().show();
		
	}
	
	/**
	 * 不含左边图标、不可取消的二次确认框
	 * @param context
	 * @param msg 信息
	 * @param l1  确认按钮监听器
	 */
	public static void showTwoButtonDialogWithUpdate(Context context, String text0, String text1,
			String msg, String title, View.OnClickListener l0, View.OnClickListener l1)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setMessage(msg);
		builder.setLeftIcon(0);
		builder.setTitle(title);
		builder.setTwoButton(text0, l0, text1, l1);
		builder.setCancelable(false);
		builder.setCanceledOnTouchOutside(false);
		builder.create().show();
		
	}
	
	/*************************************** End:更新至最新版本集团出来的提示框 *****************************************/
	
	/**
	 * 含有输入框的文本编辑确认框
	 */
	public static void showTwoButtonWithEditDialog(Context context, int msgID, int hintID,
			View.OnClickListener confirmListener)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		builder.setEditText(hintID);
		// The cancel button gets no listener. A confirm listener can read the typed text through
		// getEditTextContent as long as the builder field has not been cleared.
		builder.setTwoButton(R.string.cancel, null, R.string.confirm, confirmListener);
		builder.create().show();
	}
	
	/**
	 * 含有输入框的确定提示框
	 */
	public static void showTwoButtonWithEditDialog(Context context, String msg, String hint,
			String title, View.OnClickListener confirmListener)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setEditText(hint);
		builder.setTwoButton(R.string.cancel, null, R.string.confirm, confirmListener);
		builder.create().show();
	}
	
	/**
	 * 含有输入框,cancel,confirm的确定提示框
	 */
	public static void showTwoButtonWithEditDialog(Context context, String msg, String hint,
			String title, View.OnClickListener l0, View.OnClickListener l1)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setEditText(hint);
		builder.setTwoButton(R.string.cancel, l0, R.string.confirm, l1);
		builder.create().show();
	}
	
	/**
	 * 含有可编辑输入框的文本编辑确认框
	 */
	public static void showTwoButtonWithEditDialog(Context context, String content,
			String title, View.OnClickListener cancelListener, View.OnClickListener confirmListener)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		// The message is set to an empty string, and the caller's content fills the editable field
		// instead.
		builder.setMessage("");
		builder.setEnableEditText(content);
		builder.setTwoButton(R.string.cancel, cancelListener, R.string.confirm, confirmListener);
		builder.create().show();
	}
	
	public static void showOneButtonDialogWithHelp(Context context, int msgID,
			View.OnClickListener confirmListener)
	{
		
		hideDialog();
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		builder.setLeftIcon(R.drawable.alert);
		// This dialog has a single confirm button and leaves the cancel flags at the builder's
		// defaults.
		builder.setOneButton(R.string.confirm, confirmListener);
		builder.create().show();
		
	}
	
	public static void showOneButtonDialogWithAlert(Context context, String msg,
			View.OnClickListener confirmListener, boolean cancelable, boolean cancelableOnTouchOutside)
	{
		hideDialog();
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.setOneButton(R.string.confirm, confirmListener);
		//dismiss dialog on clicking anywhere else
		builder.setCancelable(cancelable);
		builder.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		builder.create().show();
		
	}
	
	/**
	 * This is the same as the overload above, but the caller chooses the button label by resource
	 * id instead of the fixed confirm text.
	 */
	public static void showOneButtonDialogWithAlert(Context context, String msg, int buttonTextID,
			View.OnClickListener confirmListener, boolean cancelable, boolean cancelableOnTouchOutside)
	{
		hideDialog();
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.setOneButton(buttonTextID, confirmListener);
		//dismiss dialog on clicking anywhere else
		builder.setCancelable(cancelable);
		builder.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		builder.create().show();
		
	}
	
	/**
	 * 带自定义标题文字的对话框
	 */
	public static void showOneButtonDialogWithAlert(Context context, String title, String msg,
			View.OnClickListener confirmListener, boolean cancelable, boolean cancelableOnTouchOutside)
	{
		hideDialog();
		builder = new CommonDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		builder.setOneButton(R.string.confirm, confirmListener);
		//dismiss dialog on clicking anywhere else
		builder.setCancelable(cancelable);
		builder.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		builder.create().show();
		
	}
	
	/**
	 * The button label is caller text, the right icon marks success, and the cancel flags are left
	 * untouched.
	 */
	public static void showOneButtonDialogWithRight(Context context, String text, String msg,
			View.OnClickListener confirmListener)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.right);
		builder.setOneButton(text, confirmListener);
		builder.create().show();
		
	}
	
	public static void showOneButtonDialogWithRight(Context context, String text, String msg,
			View.OnClickListener confirmListener, boolean cancelable, boolean cancelableOnTouchOutside)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.right);
		builder.setOneButton(text, confirmListener);
		//dismiss dialog on clicking anywhere else
		builder.setCancelable(cancelable);
		builder.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		builder.create().show();
		
	}
	
	/**
	 * The null check makes repeated calls, or a call made before any show, do nothing. Clearing
	 * the field means the next call will not dismiss the same builder again.
	 */
	public static void hideDialog()
	{
		if (builder != null)
		{
			builder.dismiss();
			builder = null;
		}
		
	}
	
	/**
	 * This dereferences the static field without a check, so a dialog must have been shown first
	 * and hideDialog must not have run since, or a NullPointerException is thrown.
	 */
	public void setCancelable(boolean cancelable)
	{
		builder.setCancelable(cancelable);
	}
	
	/**
	 * This returns the live builder of the last shown dialog, or null after hideDialog.
	 */
	public static CommonDialog.Builder getBuilder()
	{
		return builder;
	}
	
	/**
	 * @Title: getEditTextContent
	 * @Description: 获取输入框中的内容
	 * @return String
	 */
	public static String getEditTextContent()
	{
		// A listener that calls hideDialog before reading will get null here, so the text must be
		// read first.
		if (builder == null)
		{
			return null;
		}
		else
		{
			return builder.getEditTextContent();
		}
		
	}
	
	public static void showMessageDialogWithAlert(Context context, String msg,
			DialogInterface.OnCancelListener lcl)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setLeftIcon(R.drawable.alert);
		// The cancel listener is attached through getDialog() before create() is called.
		builder.getDialog().setOnCancelListener(lcl);
		builder.create().show();
	}
	
	/**
	 * 含有提醒左边图标的二次确认框
	 * @param context
	 * @param msgID 信息标识
	 * @param l1  确认按钮监听器
	 */
	public static void showTwoButtonDialogAtTop(Context context, String text0, String text1,
			int msgID, View.OnClickListener l0, View.OnClickListener l1)
	{
		hideDialog();
		
		builder = new CommonDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msgID);
		builder.setLeftIcon(R.drawable.alert);
		builder.setTwoButton(text0, l0, text1, l1);
		// The dialog is created and shown in separate steps so that its window attributes can be
		// changed in between. The builder stays in the field, so hideDialog can still reach it.
		Dialog dialog = builder.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// This offsets the window by -200 on the y axis relative to the position its gravity gives
		// it.
		params.y = -200;
		window.setAttributes(params);
		dialog.show();
		
	}
	
}
