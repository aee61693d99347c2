package com.lanvelix.cbframework.securitykeyboard;

import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * 虚拟键盘控制器接口
 */
public interface KeyboardController {
	/**
	 * 显示一只EditText目标键盘<br>
	 * 	若需取消密文显示，请在params中添加mask参数，例如{mask:false}。若需限制最大长度，请在params中添加maxLength参数，例如{maxLength:4}
	 * 
	 * @param view
	 *            [必备]待操作的EditText
	 * @param params
	 *            参数组：<br/>
	 *            [可选]mask: 是否显示密文<br/>
	 *            [可选]maxLength: 最大长度<br/>
	 *            [可选]random: 若为true时，显示乱序键盘<br/>
	 *            [可选]keyboardType: 键盘类型<br/>
	 *            [可选]encryptor: 加密器标识<br/>
	 * 
	 */
	void showForEditText(EditText view, JSONObject params);

	/**
	 * 显示一只WebView目标键盘<br>
	 * 	若需取消密文显示，请在params中添加mask参数，例如{mask:false}。
	 * @param view
	 *            [必备]待操作的WebView
	 * @param listener
	 *            回调[必备]回调函数
	 * @param params
	 *            参数组<br/>
	 *            [可选]mask: 是否显示密文<br/>
	 *            [可选]maxLength: 最大长度<br/>
	 *            [可选]random: 若为true时，显示乱序键盘<br/>
	 *            [可选]keyboardType: 键盘类型<br/>
	 *            [可选]encryptor: 加密器标识<br/>
	 * 
	 */
	void showForWebView(WebView view, KeyboardListener listener, JSONObject params);

	void hide();

	void setSink(PasswordField sink);

	String getValue();

	String getDisplayText();

	PasswordField getSink();

	boolean isShowing();

	/**
	 * 清空已输入的内容
	 */
	void reset();
}
