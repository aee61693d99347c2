/*
 * One secure keyboard shown in a PopupWindow at the bottom of the screen, for either an EditText
 * or a WebView. The constructor sizes the popup to the screen width and 40% of the screen height
 * and fills it with a KeyboardLayout. showForEditText and showForWebView record the target and the
 * root layout and set outside-touch handling. They then call show(), which displays the popup,
 * shrinks the root layout if it would be covered, applies the JSON options and clears all input.
 * hide() marks the keyboard inactive and leaves dismissal to a runnable posted 150 ms later.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.BackgroundRunner;
import com.lanvelix.cbframework.common.util.KeyboardUtil;
import com.lanvelix.cbframework.securitykeyboard.EncryptorRegistry;
import com.lanvelix.cbframework.securitykeyboard.KeyboardController;
import com.lanvelix.cbframework.securitykeyboard.KeyboardInputBuffer;
import com.lanvelix.cbframework.securitykeyboard.KeyboardListener;
import com.lanvelix.cbframework.securitykeyboard.PasswordField;

import org.json.JSONObject;

/**
 *         <p>
 *         SecurityKeyboard
 *         </p>
 */
public enum SecureKeyboard implements KeyboardController {
	INSTANCE;

	// 输入值
	String value;
	String displayText;
	// 被监控的目标
	View targetView;
	// 键盘布局
	KeyboardLayout keyboard;
	// 键盘控件
	PopupWindow popup;
	// 键盘高度
	int keyboardHeight;
	// 键盘弹出前根布局的原始高度
	int originalHeight;
	// 根布局
	View rootLayout;
	// 活动中标识
	volatile boolean active;
	// 是否显示星号
	boolean maskInput;
	// 最大长度
	int maxLength;

	KeyboardInputBuffer encryptor;

	KeyboardListener listener;

	private boolean randomize;

	private int keyboardType = 0;

	PasswordField sink = new NullPasswordField();

	private SecureKeyboard() {
		Context context = FrameworkManager2.getApplication();

		keyboardHeight = (int) (AppUtil.getScreenHeight() * 0.4);
		popup = new PopupWindow(context);
		popup.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		// Not focusable, so the popup does not take focus from the target view.
		popup.setFocusable(false);
		popup.setTouchable(true);
		popup.setWidth(AppUtil.getScreenWidth());
		popup.setHeight(keyboardHeight);

		KeyboardListener listener = new EditTextKeyboardCallback(this);

		keyboard = new KeyboardLayout(listener);

		popup.setContentView(keyboard);
	}

	private void show(JSONObject params) {
		KeyboardUtil.hideKeyboard(targetView);
		active = true;

		// When already showing, only the options and input are refreshed; the popup is not placed
		// again and the root is not shrunk twice.
		if (isShowing()) {
			configure(params);
			reset();
			return;
		}

		View root = targetView.getRootView();
		keyboard.setRootView(root);
		popup.showAtLocation(root, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

		originalHeight = rootLayout.getLayoutParams().height;
		// 判断是否存在底部被挤出屏幕的UI
		if ((rootLayout.getHeight() + keyboardHeight) > AppUtil.getScreenHeight()) {
			rootLayout.getLayoutParams().height = rootLayout.getHeight() - keyboardHeight;
			rootLayout.requestLayout();
		}

		if (targetView instanceof WebView) {
			listener.onKeyboardPopup();
		}


		configure(params);
		reset();
	}

	private void configure(JSONObject params) {
		if (params == null) {
			params = new JSONObject();
		}

		maskInput = params.optBoolean("mask", true);
		maxLength = params.optInt("maxLength", 20);
		randomize = params.optBoolean("random", false);

		// Shuffle is set before showPage, whose refresh applies it to the chosen page.
		// keyboardType is used directly as the page index, so it must be 0, 1 or 2.
		keyboard.applyShuffle(randomize);

		keyboardType = params.optInt("keyboardType", 0);
		keyboard.showPage(keyboardType);
		// Without an "encryptor" option the id is null, and the lookup yields null unless a buffer
		// was registered under a null id.
		encryptor = EncryptorRegistry.findEncryptor(params.optString("encryptor", null));
	}

	@Override
	public void hide() {
		if (targetView == null) {
			return;
		}

		if (targetView.getWindowToken() == null) {
			return;
		}

		if (popup == null || !popup.isShowing()) {
			return;
		}

		active = false;
		 BackgroundRunner.postDelayed(new PopupHideRunnable(this), 150);
	}

	@Override
	public void showForWebView(WebView view, KeyboardListener listener, JSONObject params) {
		targetView = view;
		rootLayout = view;
		this.listener = listener;
		popup.setOutsideTouchable(true);
		popup.setTouchInterceptor(new OutsideTouchListener(this));
		show(params);
	}

	@Override
	public void showForEditText(EditText view, JSONObject params) {
		if (view.getWindowToken() == null)
			return;

		targetView = view;
		// For an EditText the first child of its root view is shrunk; for a WebView the WebView
		// itself is shrunk.
		rootLayout = ((ViewGroup) view.getRootView()).getChildAt(0);
		popup.setOutsideTouchable(false);
		popup.setTouchInterceptor(null);
		show(params);
	}

	@Override
	public void setSink(PasswordField newSink) {
		this.sink = newSink;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getDisplayText() {
		return displayText;
	}

	@Override
	public PasswordField getSink() {
		return sink;
	}

	@Override
	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	public void reset() {
		// 会话场景即取消之前输入的内容
		value = "";
		displayText = "";

		// This runs after configure(), so it clears the encryptor just looked up; for
		// DesInputBuffer that is the shared instance.
		if (encryptor != null) {
			encryptor.clear();
		}

		if (sink != null) {
			sink.reset();
		}

		if (targetView instanceof EditText) {
			((EditText) targetView).setText("");
		}
	}
}
