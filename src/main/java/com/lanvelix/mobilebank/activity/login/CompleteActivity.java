/*
 * Shows a result page with a title, a message, an optional step line and either one or two
 * buttons, and runs the callback registered for whichever button is pressed. Callers use a static
 * dispatchActivity overload. It stores the texts, step data and button count in static fields,
 * puts the callbacks in the BtnCancelEvent, BtnConfirmEvent and BtnFinishEvent singletons, and
 * then starts the activity. initUI reads those static fields, so they must be set before the page
 * is created. viewClickListener clears each callback from its holder after calling it, so a
 * callback runs at most once per registration.
 */
package com.lanvelix.mobilebank.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.BtnCancelEvent;
import com.lanvelix.newmobilebank.bean.BtnConfirmEvent;
import com.lanvelix.newmobilebank.bean.BtnFinishEvent;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.callback.CancelListener;
import com.lanvelix.newmobilebank.common.util.callback.ConfirmListener;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.LinesView;
import com.garretor.bank.mobile.R;

/**
 * 完成页面（一个或两个按钮）
 */
public class CompleteActivity extends BaseActivity implements
		View.OnClickListener, LoginActivityManager {
	// 标题
	private TextView com_header_title;
	// 后退箭头
	private ImageView com_img_back;
	// 提示信息
	private TextView tv_note;

	// 按钮(左右按钮)
	private MyCommonButton btn_left, btn_right;

	// 单个按钮
	private MyCommonButton btn_next_one;

	// 两个按钮
	private LinearLayout li_btn_two;

	/**
	 * A value of 1 shows the single button and 2 shows the left/right pair; any other value,
	 * including the initial 0, matches no case in initUI, so the layout's default visibility
	 * stays.
	 */
	public static int btnCount = 0;
	/**
	 * Text of the single button in one-button mode, and of the left button in two-button mode.
	 */
	private static String backText;
	private static String rightBtnText;
	private static String content;
	private static String title;

	private LinesView linesView;

	/**
	 * Step data for the progress line; when it is null, initUI hides the line.
	 */
	private static ProcessLine processLine = null;

	/**
	 * The most recently created page, handed out by getInstance.
	 */
	private static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.complete_activity);
		initUI();
		this.addActivity();
		activity = this;
		LoggerUtil.debug("fyg", "CompleteActivity :" + "--->  onCreate  ");
	}

	@Override
	protected void initUI() {
		super.initUI();
		com_img_back = (ImageView) this.findViewById(R.id.com_img_back);
		com_header_title = (TextView) this.findViewById(R.id.com_header_title);
		com_header_title.setText(title);

		tv_note = (TextView) findViewById(R.id.tv_note);
		com_img_back.setOnClickListener(this);

		linesView = (LinesView) this.findViewById(R.id.linesView);
		li_btn_two = (LinearLayout) this.findViewById(R.id.li_btn_two);
		btn_left = (MyCommonButton) this.findViewById(R.id.btn_left);
		btn_right = (MyCommonButton) this.findViewById(R.id.btn_right);
		btn_next_one = (MyCommonButton) this.findViewById(R.id.btn_next_one);
		btn_next_one.setText(backText);

		tv_note.setText(content);

		LoggerUtil.debug("fyg", "switch " + "  进度 " + "测试" + "  switch ");
		// In one-button mode the two-button row is hidden, so a rightBtnText left over from an
		// earlier two-button call is never shown.
		switch (btnCount) {
		case 1:
			li_btn_two.setVisibility(View.GONE);
			btn_next_one.setVisibility(View.VISIBLE);
			btn_next_one.setOnClickListener(this);
			LoggerUtil.debug("-----one btn -----", "");
			break;
		case 2:
			LoggerUtil.debug("-----two btn -----", "");
			li_btn_two.setVisibility(View.VISIBLE);
			btn_next_one.setVisibility(View.GONE);
			btn_left.setText(backText);
			btn_right.setText(rightBtnText);
			btn_left.setOnClickListener(this);
			btn_right.setOnClickListener(this);
			break;
		}
		if (processLine == null) {
			linesView.setVisibility(View.GONE);
		} else {
			// processLine is static, so the step data stored by the last dispatchActivity call is
			// what gets drawn here.
			linesView.setSteps(processLine.step, processLine.size);
		}

	}

	/**
	 * Holds the two numbers that initUI passes unchanged to linesView.setSteps, in the order step,
	 * size.
	 */
	public static class ProcessLine {
		@SuppressWarnings("unused")
		public int step = 0;
		public int size = 0;

		public ProcessLine(int step, int size) {
			this.step = step;
			this.size = size;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoggerUtil.debug("fyg", "CompleteActivity :" + "--->  onResume ");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerUtil.debug("fyg", "CompleteActivity :" + "--->  onDestroy");
		// The static reference is cleared only while it still points at this page, so destroying
		// an older page does not wipe the reference to a newer one created after it.
		if (activity == this) {
			activity = null;
		}
	}

	@Override
	public void viewClickListener(View v) {
		// Dispatches on the view id. Each case fetches the callback from its singleton holder,
		// runs it if one is present and then sets the holder to null. A second press therefore
		// does nothing until a dispatchActivity call registers a new callback.
		int id = v.getId();
		CancelListener cancelListener = null;
		ConfirmListener confirmListener = null;
		FinishListener finishListener = null;
		switch (id) {
		case R.id.btn_left:
			cancelListener = BtnCancelEvent.getInstance().getCancelListener();
			if (cancelListener != null) {
				cancelListener.onCancelListener();
				BtnCancelEvent.getInstance().setCancelListener(null);
			}
			break;
		case R.id.btn_right:
			confirmListener = BtnConfirmEvent.getInstance()
					.getConfirmListener();
			if (confirmListener != null) {
				confirmListener.onConfirmListener();
				BtnConfirmEvent.getInstance().setConfirmListener(null);
			}
			break;
		// The back arrow reports false to onFinishListener; it reaches this method because initUI
		// registers this page as its click listener.
		case R.id.com_img_back:
			finishListener = BtnFinishEvent.getInstance().getFinishListener();
			if (finishListener != null) {
				finishListener.onFinishListener(false);
				BtnFinishEvent.getInstance().setFinishListener(null);
			}
			break;

		// The single button uses the same confirm holder as the right button of the two-button
		// layout.
		case R.id.btn_next_one:
			LoggerUtil.debug("R.id.btn_next_one", "R.id.btn_next_one 点击事件执行了");
			confirmListener = BtnConfirmEvent.getInstance()
					.getConfirmListener();
			if (confirmListener != null) {
				confirmListener.onConfirmListener();
				LoggerUtil.debug("listener", "listener.onConfirmListener();");
				BtnConfirmEvent.getInstance().setConfirmListener(null);
			}
			break;
		}
	}

	/**
	 * 带完成进度的两个按钮的，静态调用主页面
	 * 
	 * @param context
	 * @param processLine
	 * @param content
	 *            主显示内容
	 * @param title
	 *            标题
	 * @param leftBtnText
	 *            左按钮名称
	 * @param rightBtnText
	 *            右按钮名称
	 * @param cancelListener
	 *            左按钮回调
	 * @param confirmListener2
	 *            右按钮回调
	 */
	public static void dispatchActivity(Context context,
			ProcessLine processLine, String content, String title,
			String leftBtnText, String rightBtnText,
			CancelListener cancelListener, ConfirmListener confirmListener2) {
		// Listeners go into process-wide singletons rather than the intent, so registering here
		// replaces any listener left from an earlier page.
		BtnCancelEvent.getInstance().setCancelListener(cancelListener);
		BtnConfirmEvent.getInstance().setConfirmListener(confirmListener2);

		// All static fields are written before startActivity so that initUI of the new page reads
		// these values.
		btnCount = 2;

		CompleteActivity.processLine = processLine;
		CompleteActivity.content = content;
		CompleteActivity.title = title;
		CompleteActivity.backText = leftBtnText;
		CompleteActivity.rightBtnText = rightBtnText;

		Intent intent = new Intent(context, CompleteActivity.class);
		context.startActivity(intent);

	}

	/**
	 * 带完成进度的两个按钮的，静态调用主页面,带关闭事件的
	 * 
	 * @param context
	 * @param processLine
	 * @param content
	 *            主显示内容
	 * @param title
	 *            标题
	 * @param leftBtnText
	 *            左按钮名称
	 * @param rightBtnText
	 *            右按钮名称
	 * @param cancelListener
	 *            左按钮回调
	 * @param confirmListener
	 *            右按钮回调
	 * @param finishListener
	 */
	public static void dispatchActivity(Context context,
			ProcessLine processLine, String content, String title,
			String leftBtnText, String rightBtnText,
			CancelListener cancelListener, ConfirmListener confirmListener,
			FinishListener finishListener) {
		// Same as the eight-argument form, but it also registers the back-arrow callback; the
		// other form leaves whatever finish listener is already stored, which may be none.
		BtnCancelEvent.getInstance().setCancelListener(cancelListener);
		BtnConfirmEvent.getInstance().setConfirmListener(confirmListener);
		BtnFinishEvent.getInstance().setFinishListener(finishListener);

		btnCount = 2;

		CompleteActivity.processLine = processLine;
		CompleteActivity.content = content;
		CompleteActivity.title = title;
		CompleteActivity.backText = leftBtnText;
		CompleteActivity.rightBtnText = rightBtnText;

		Intent intent = new Intent(context, CompleteActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 带完成进度的一个按钮的，静态调用主页面
	 * 
	 * @param context
	 * @param processLine
	 * @param content
	 *            主显示内容
	 * @param title
	 *            标题
	 * @param btnText
	 *            按钮名称
	 * @param confirmListener
	 *            按钮回调
	 */
	public static void dispatchActivity(Context context,
			ProcessLine processLine, String content, String title,
			String btnText, ConfirmListener confirmListener) {
		// Only the confirm listener is replaced here; the cancel listener and rightBtnText keep
		// their old values, which the one-button layout never uses.
		BtnConfirmEvent.getInstance().setConfirmListener(confirmListener);
		btnCount = 1;
		CompleteActivity.processLine = processLine;
		CompleteActivity.content = content;
		CompleteActivity.title = title;
		CompleteActivity.backText = btnText;

		Intent intent = new Intent(context, CompleteActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 带完成进度的一个按钮的，静态调用主页面,带关闭事件的
	 * 
	 * @param context
	 * @param processLine
	 * @param content
	 *            主显示内容
	 * @param title
	 *            标题
	 * @param btnText
	 *            按钮名称
	 * @param confirmListener
	 *            按钮回调
	 * @param finishListener
	 *            后退箭头回调
	 */
	public static void dispatchActivity(Context context,
			ProcessLine processLine, String content, String title,
			String btnText, ConfirmListener confirmListener,
			FinishListener finishListener) {
		BtnConfirmEvent.getInstance().setConfirmListener(confirmListener);
		// Also registers the back-arrow callback, which is otherwise left as previously stored.
		BtnFinishEvent.getInstance().setFinishListener(finishListener);
		btnCount = 1;
		CompleteActivity.processLine = processLine;
		CompleteActivity.content = content;
		CompleteActivity.title = title;
		CompleteActivity.backText = btnText;
		LoggerUtil.debug("1111", "1111111");
		Intent intent = new Intent(context, CompleteActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 不带完成进度的一个按钮的，静态调用主页面,带关闭事件的
	 * @param context
	 * @param _content 主显示内容
	 * @param _title 标题
	 * @param btnText 按钮名称
	 * @param confirmListener 按钮回调
	 * @param finishListener 后退箭头回调
	 */
	public static void dispatchActivity(Context context,
			String _content, String _title,
			String btnText, ConfirmListener confirmListener,
			FinishListener finishListener) {
		BtnConfirmEvent.getInstance().setConfirmListener(confirmListener);
		BtnFinishEvent.getInstance().setFinishListener(finishListener);
		btnCount = 1;
		// This overload always hides the progress line by clearing processLine; the other
		// overloads store whatever they receive, so passing null to them hides the line too.
		processLine=null;
		CompleteActivity.content =_content;
		CompleteActivity.title = _title;
		CompleteActivity.backText = btnText;
		LoggerUtil.debug("1111", "1111111");
		Intent intent = new Intent(context, CompleteActivity.class);
		context.startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is consumed, so this page cannot be left with it; every other key goes to
		// the default handling.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns null before any page is created, and after the latest page has been destroyed.
	 */
	public static Activity getInstance() {
		return activity;
	}

	@Override
	public void addActivity() {
		Parameters.ActivityContainer.add(this);
	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// No message type is handled: the progress dialog is hidden and every message is reported
		// as consumed.
		ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {
		default:
			break;
		}
		return true; 
	}
}
