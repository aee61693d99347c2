/*
 * Tracks password keystrokes as they are typed and grades strength. input and delete keep a stack
 * of per-character classes (digit, letter, other) in step with the two counters and the typed
 * text, and getStrength reads all three to return a STRENGTH constant. reset clears everything so
 * an instance can be reused.
 */
package com.lanvelix.newmobilebank.common.util;

import com.lanvelix.cbframework.securitykeyboard.PasswordField;

import java.util.Stack;

/**
 * 密码输入统计器，用于计算密码强度
 */
public class CyberpayInputStatistician implements PasswordField {

    public static final int STRENGTH_W = 0;
    public static final int STRENGTH_M = 1;
    public static final int STRENGTH_H = 2;
    public static final int STRENGTH_S = 3;

    private static final int INPUT_NUMBER = 0;

    private static final int INPUT_CHAR = 1;

    private static final int INPUT_OTHER = 2;

    int number_length;

    int char_length;

    /**
     * One entry per typed character, so delete knows which counter to decrement without
     * re-examining the text; its size is the total length, including other characters.
     */
    Stack<Integer> inputTypeStack = new Stack<Integer>();

    private StringBuffer inputVal = new StringBuffer();

    public CyberpayInputStatistician() {
        super();
    }

    @Override
    public void reset() {
        number_length = 0;
        char_length = 0;
        inputTypeStack.clear();
        inputVal = new StringBuffer();
    }

    @Override
    public void input(char ch) {
        // 每次输入执行一次
        inputVal.append(ch);
        // Character.isDigit and isLetter accept Unicode digits and letters, not only ASCII;
        // anything else counts only toward the total.
        if (Character.isDigit(ch)) {
            number_length++;
            inputTypeStack.push(INPUT_NUMBER);
            LoggerUtil.debug("------  数字个数----->", number_length + "");
            LoggerUtil.debug("------  密文个数----->", inputTypeStack.size() + "");
        } else if (Character.isLetter(ch)) {
            char_length++;
            inputTypeStack.push(INPUT_CHAR);
            LoggerUtil.debug("------字符个数----->", char_length + "");
            LoggerUtil.debug("------密文个数----->", inputTypeStack.size() + "");
        } else {
            inputTypeStack.push(INPUT_OTHER);
            LoggerUtil.debug("------密文个数----->", inputTypeStack.size() + "");
        }
    }

    @Override
    public void delete() {
        if (!inputTypeStack.empty()) {
            int type = inputTypeStack.pop();
            if (type == INPUT_NUMBER) {
                number_length--;
            } else if (type == INPUT_CHAR) {
                char_length--;
            }
            if (inputVal.length() > 0) {
                inputVal.deleteCharAt(inputVal.length() - 1);
            }
        }
    }

    @Override
    public int getStrength() {
        // The rules are checked in order. Fewer than 6 characters gives W, and more than 12 gives
        // M. Missing digits or missing letters, or any other character, gives W. 10 to 12
        // characters gives H. 6 to 9 characters gives M, unless three identical characters appear
        // in a row, which gives W. Examples: "abc123" gives M, "aaa123" gives W, and "abcde12345"
        // gives H.
        if (inputTypeStack.size() < 6) {
            return STRENGTH_W;
        }
        if (inputTypeStack.size() > 12) {
            return STRENGTH_M;
        }
        if (number_length == 0 || char_length == 0 || inputTypeStack.size() != (char_length + number_length)) {
            return STRENGTH_W;
        }
        if (inputTypeStack.size() >= 10) {
            return STRENGTH_H;
        }
        int length = inputVal.length();
        boolean hasTriple = false;
        // 检查是否有连续三个相同的字符
        for (int i = 0; i < length - 2; i++) {
            if (inputVal.charAt(i) == inputVal.charAt(i + 1)
                && inputVal.charAt(i) == inputVal.charAt(i + 2)) {
                hasTriple = true;
                break;
            }
        }
        return !hasTriple ? STRENGTH_M : STRENGTH_W;
    }

    public int getStrengthString() {
        return getStrength();
    }

    public int getNumberLength() {
        return number_length;
    }

    public int getCharLength() {
        return char_length;
    }

    public int getTotalLength() {
        return char_length + number_length;
    }

    public boolean isPwd() {
        // True for every grade except W; getStrength may be evaluated up to three times.
        return getStrength() == STRENGTH_M || getStrength() == STRENGTH_H
               || getStrength() == STRENGTH_S;

    }

    public boolean isOtherPwd() {
        int size = inputTypeStack.size();
        // Checks only that the length is between 6 and 20, whatever the character classes.
        return (size >= 6 && size <= 20) ? true : false;
    }

}
