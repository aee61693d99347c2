/*
 * Rates input fed one character at a time through the PasswordField callbacks without keeping the
 * characters: each input pushes the character's class (digit, letter or other) onto a stack and
 * counts it, and delete pops one class to undo exactly that count. getStrength, isPwd and
 * isOtherPwd read these counts and the stack size.
 */
package com.lanvelix.newmobilebank.common.util;

import com.lanvelix.cbframework.securitykeyboard.PasswordField;

import java.util.Stack;

public class InputStatistician implements PasswordField {
	// 输入数字字符分别记录,如果返回另外两个字段即代表特殊字符
	int number_length;
	int char_length;

	// 密码强度
	private final static int STRENGTH_W = 0;
	private final static int STRENGTH_M = 1;
	private final static int STRENGTH_H = 2;
	private final static int STRENGTH_S = 3;

	private final static int INPUT_NUMBER = 0;
	private final static int INPUT_CHAR = 1;
	private final static int INPUT_OTHER = 2;

	Stack<Integer> inputTypeStack = new Stack<Integer>();

	@Override
	public void reset() {
		number_length = 0;
		char_length = 0;
		inputTypeStack.clear();
	}

	@Override
	public void input(char c) {
		if (Character.isDigit(c)) {
			number_length++;
			inputTypeStack.push(INPUT_NUMBER);
		} else if (Character.isLetter(c)) {
			char_length++;
			inputTypeStack.push(INPUT_CHAR);
		} else {
			inputTypeStack.push(INPUT_OTHER);
		}

	}

	@Override
	public void delete() {
		if (!inputTypeStack.empty()) {
			int top = inputTypeStack.pop();
			switch (top) {
			case INPUT_NUMBER:
				number_length--;
				break;
			case INPUT_CHAR:
				char_length--;
				break;
			default:
				break;
			}
		}
	}

	// 采用香农信息熵作为强度判断
	@Override
	public int getStrength() {
		int key_capacity = 0;
		// 数字
		if (number_length > 0) {
			key_capacity += 10;
		}
		// 字母
		if (char_length > 0) {
			key_capacity += 26;
		}
		// 特殊字符
		int sum = number_length + char_length;
		if (sum < inputTypeStack.size()) {
			key_capacity += 37;
		}
		int length = inputTypeStack.size();
		double exponent = length;
		double charsetSize = key_capacity;
		double base = Math.pow(charsetSize, exponent);
		// log10(capacity^length) equals length × log10(capacity). "abcdef" gives 6 × 1.415 ≈ 8.49,
		// which is H; "123456" gives 6, which is M; "abc12345" gives 8 × 1.556 ≈ 12.45, which is
		// S.
		double result = Math.log10(base);
		// With no input, Math.pow(0, 0) is 1 and log10 gives 0, so the result is W.
		if (result < 6) {
			return STRENGTH_W;
		} else if (result < 8) {
			return STRENGTH_M;
		} else if (result < 12) {
			return STRENGTH_H;
		} else {
			return STRENGTH_S;
		}
	}

	/**
	 * 
	 * @Title: getStrengthString
	 * @Description: 获取密码强度
	 * @param: @return 弱：W<br>
	 *         中：M<br>
	 *         高：H<br>
	 *         超：S
	 */
	public String getStrengthString() {
		String result = "W";
		switch (getStrength()) {
		case STRENGTH_W:
			result = "W";
			break;
		case STRENGTH_M:
			result = "M";
			break;
		case STRENGTH_H:
			result = "H";
			break;
		case STRENGTH_S:
			result = "S";
			break;
		default:
			break;
		}
		return result;
	}

	public int getNumberLength() {
		return number_length;
	}

	public int getCharLength() {
		return char_length;
	}

	public boolean isPwd() {
		int sum = inputTypeStack.size();
		LoggerUtil.debug("isPwd", "sum====>" + sum);
		// Every character counts toward the 8 to 20 length, and at least one digit and one letter
		// are required.
		if (sum >= 8 && sum <= 20 && number_length != 0 && char_length != 0) {
			return true;
		}
		return false;
	}
	
	public boolean isOtherPwd() {
	    int sum = inputTypeStack.size();
	    
	    if (sum >= 6 && sum <= 20) {
	        return true;
        }
	    return false;
	}

}
