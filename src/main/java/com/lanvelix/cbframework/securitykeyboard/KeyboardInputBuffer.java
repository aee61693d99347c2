package com.lanvelix.cbframework.securitykeyboard;

public interface KeyboardInputBuffer {
	
	/**
	 * 复制一个实例副本
	 * 
	 * @return
	 */
	KeyboardInputBuffer copy();

	/**
	 * 在缓冲区末尾添加一个字符
	 * 
	 * @param c
	 *            字符
	 */
	void append(char c);

	public void clear();

	/**
	 * 删除最末尾一个字符
	 */
	void backspace();

	/**
	 * 取当前所有字符加密后的值
	 * 
	 * @return
	 */
	String getEncrypted();
}
