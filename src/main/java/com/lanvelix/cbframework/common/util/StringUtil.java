package com.lanvelix.cbframework.common.util;

public class StringUtil {
    /**
     * null或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
