package com.lanvelix.cbframework.securitykeyboard;

/**
 * 软键盘输入监听口
 */
public interface KeyboardListener {

	/**
	 * 输入一字符
	 * 
	 * @param code
	 *            对应字符ASCII码
	 */
	void onInput(char code);

	/**
	 * 删除最后一个字符
	 */
	void onDelete();

	/**
	 * 结束输入
	 */
	void onDone();

	/**
	 * 取消输入
	 */
	void onCancel();

	/**
	 * 键盘弹出
	 */
	public void onKeyboardPopup();
}
