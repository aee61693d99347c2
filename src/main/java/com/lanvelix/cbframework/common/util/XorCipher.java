package com.lanvelix.cbframework.common.util;

/**
 * 异或变换
 */
public class XorCipher {
    /**
     * data的每个字节与key的字节(循环使用)异或，结果与data等长。data为null(如没有license)时返回null。
     */
    public static byte[] xor(byte[] data, String key) {
        if (data == null) {
            return null;
        }
        byte[] keyBytes = key.getBytes();
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = keyBytes.length == 0 ? data[i] : (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return result;
    }
}
