/*
 * Display side of keyboard input: receives typed characters, deletions and resets, and reports a
 * strength value.
 */
package com.lanvelix.cbframework.securitykeyboard;

/**
 * 密钥字段，用于密钥键盘的输入过程与密钥域的显示联动
 */
public interface PasswordField {

	public void input(char code);

	public void reset();

	public void delete();

	public int getStrength();
}
