/*
 * Hosts a single DialogCenter dialog whose kind comes from the "type" string in the "bundle"
 * extra. onCreate reads every argument and shows the dialog, and without a bundle the activity
 * finishes at once. The setup calls after each show act on DialogCenter.getBuilder(), so they rely
 * on it still holding the dialog just shown. onDestroy hides the builder's dialog, and finish
 * turns off the transition animation.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;

import com.lanvelix.mobilebank.customview.CommonDialog;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

/**
 * HTML菜单弹框Activity
 *
 */

public class HtmlShowDialogActivity extends Activity {

	private String type;
	private String title;
	String content;
	private String iconType;
	private String nickName;
	private String content2;
	String taskId;

	String leftTitle;
	String rightTitle;

	/**
	 * Created with the activity on the main thread, so the delayed task for type "5" runs on the
	 * UI thread.
	 */
	private Handler handler = new Handler();
	Context context ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_dialog_activity);
		context = this;
		readArguments();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Util.trackPageEnterInfo(getClass().getName()); 
	}

	private void readArguments() {
		Bundle b = getIntent().getBundleExtra("bundle");
		taskId = getIntent().getStringExtra("taskId");
		// taskId is already read at this point, but no dialog is shown.
		if (b == null) {
			finish();
			return;
		}
		// 弹框样式
		type = b.getString("type");
		// 弹框标题
		title = b.getString("title");
		// 弹框主要消息
		content = b.getString("content");
		// 消息弹框类型
		iconType = b.getString("log");
		// 弹框次要消息
		content2 = b.getString("content2");
		LoggerUtil.debug("===============   mDialogType  ================>", type);
		LoggerUtil.debug("===============   mDialogTitle  ================>", title);
		LoggerUtil.debug("===============   mDialogContent  ================>", content);
		LoggerUtil.debug("===============   mDialogContent2  ================>", content2);
		LoggerUtil.debug("===============   mDialogLog  ================>", iconType);
		
		// The nickName and title reads are wrapped so that an exception there cannot stop the
		// dialog from showing.
		try {
			nickName = b.getString("nickName");
		} catch (Exception e) {
		}
		try {
			// 弹框左标题
			leftTitle = b.getString("leftTitle");
			// 弹框右标题
			rightTitle = b.getString("rightTitle");
		} catch (Exception e) {
		}
		showDialogByType();
		
	}

	/**
	 * Acts on the dialog the builder currently holds, so it must be called after a show method.
	 */
	private void configureDialog(boolean cancelable){
		CommonDialog dialog =  DialogCenter.getBuilder().getDialog();
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setOnDismissListener(new DialogDismissListener(this));
		
	}
	@Override
	protected void onDestroy() {
		// Skips hiding when the builder was never created.
		if(DialogCenter.getBuilder()!=null){
			DialogCenter.hideDialog();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 根据不同的标志位显示不同的Dialog
	 */
	private void showDialogByType() {
		// type "1" picks a message icon from iconType. "2", "4", "6" and "8" are button dialogs, and
		// "5" is shown 200 ms later. Any other value, null included, opens the alias edit dialog.
		if ("1".equals(type)) {
			//标题显示
			switch (Integer.parseInt(iconType)) {
			case 1:
				DialogCenter.showMessageDialogWithRight(context, content, title);
				break;
			case 2:
				LoggerUtil.debug("===============   mDialogContent  ================>", content);
				DialogCenter.showMessageDialogWithAlert(context, content, title);
				break;
			case 3:
				DialogCenter.showMessageDialogWithError(context, content, title);
				break;
			case 4:
				DialogCenter.showMessageDialogWithHelp(context, content, title);
				break;
			default:
				LoggerUtil.warn("HTMLSHOWDIALOGACTIVITY", "======================>传递的类型错误");
			}
			// This also runs for unknown icon codes. It then changes whatever dialog the builder
			// already holds.
			configureDialog(true);
		} else if ("2".equals(type)) {
			//带有两个按钮的弹框
			DialogCenter.showTwoButtonDialog(context, content, title, new DialogNegativeClickListener(this), new DialogPositiveClickListener(this));
			// Touching outside does not close this dialog, so the user must press a button.
			DialogCenter.getBuilder().getDialog().setCanceledOnTouchOutside(false);
		} else if ("8".equals(type)) {
			//立即签约 和 取消 两个按钮的弹框
			DialogCenter.showTwoButtonDialog(context, "立即签约", "取消", content, new DialogMenuLinkListener(this), new DialogCloseListener(this), false, false);
		} else if ("4".equals(type)) {
			//显示只有一个按钮的弹框
			DialogCenter.showOneButtonDialogWithAlert(context, title, content, new DialogConfirmClickListener(this), false, false);
		} else if ("5".equals(type)) {
			// TwoButtonDialogTask runs 200 ms later on the handler's thread.
			handler.postDelayed(new TwoButtonDialogTask(this), 200);
		} else if ("6".equals(type)) {
			//显示双标题类型弹框
			DialogCenter.showTwoButtonTowMsgDialog(context, leftTitle, rightTitle, content, content2,
					new DialogLeftButtonListener(this), new DialogRightButtonListener(this), false, false);
		} else {

			String name = "请输入名字";
			// A null or empty nickName keeps the default prompt text.
			if (nickName != null && !"".equals(nickName)) {
				name = nickName;
			}
			//显示添加编辑框的弹出框
			DialogCenter.showTwoButtonWithEditDialog(context, name, title, new DialogCancelClickListener(this), new AliasConfirmListener(this));
			// Removes the hint and then puts the cursor after the prefilled text. A 5-character
			// name gives selection 5.
			DialogCenter.getBuilder().getEditText().setHint(null);
			Spannable text = DialogCenter.getBuilder().getEditText().getText();
			DialogCenter.getBuilder().getEditText().setSelection(text.length());
			DialogCenter.getBuilder().getDialog().setCanceledOnTouchOutside(false);
			// Back-key cancellation goes to DialogCancelListener, because an outside touch cannot
			// cancel this dialog.
			DialogCenter.getBuilder().getDialog().setOnCancelListener(new DialogCancelListener(this));
			
			//超长输入屏蔽处理
			Util.setAliasLengthInputFilter(DialogCenter.getBuilder().getEditText());
			
		}
	}

}
