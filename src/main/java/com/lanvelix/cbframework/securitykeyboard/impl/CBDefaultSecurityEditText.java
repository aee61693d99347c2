package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.securitykeyboard.KeyboardController;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全密码输入框：点击时弹出安全键盘，不弹出系统输入法。
 * 框内只显示掩码，键盘收集并加密后的值（缺省加密器"default"）放在{@link #getTag()}中供提交。
 */
public class CBDefaultSecurityEditText extends EditText {

	/** 安全键盘 */
	KeyboardController keyboard;

	/** 键盘类型：0 字母，1 符号，2 数字 */
	int keyboardType;

	/** 弹出键盘时使用的参数，见{@link KeyboardController#showForEditText(EditText, JSONObject)} */
	private JSONObject config = new JSONObject();

	public CBDefaultSecurityEditText(Context context) {
		super(context);
		init();
	}

	public CBDefaultSecurityEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CBDefaultSecurityEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		keyboard = FrameworkManager2.getKeyboardHandler();
		setKeyboardConfig(null);
		setShowSoftInputOnFocus(false);
		setOnClickListener(new EditTextClickListener(this));
		setOnLongClickListener(new EditTextLongClickListener(this));
	}

	/**
	 * 以给定参数替换键盘参数；未给出加密器时使用缺省加密器
	 */
	public void setKeyboardConfig(JSONObject params) {
		config = new JSONObject();
		applyConfig(params);
		if (!config.has("encryptor")) {
			put("encryptor", "default");
		}
	}

	/**
	 * 把给定参数合并到当前键盘参数中
	 */
	public void applyConfig(JSONObject params) {
		if (params == null) {
			return;
		}
		Iterator<String> it = params.keys();
		while (it.hasNext()) {
			String key = it.next();
			put(key, params.opt(key));
		}
		keyboardType = config.optInt("keyboardType", keyboardType);
	}

	/**
	 * 弹出键盘所用的参数
	 */
	JSONObject keyboardParams() {
		put("keyboardType", keyboardType);
		return config;
	}

	private void put(String key, Object value) {
		try {
			config.put(key, value);
		} catch (JSONException e) {
			CBLogger.t(e);
		}
	}
}
