package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

/**
 * 字节数组与十六进制、Base64文本的转换
 */
public class CBConverter {
    /**
     * 大写十六进制，每字节两位
     */
    public static String bytesToHex(byte[] bytes) throws CBInvalidParameterException {
        return HexUtil.toHex(bytes);
    }

    /**
     * 标准Base64字母表，不换行
     */
    public static String bytesToBase64(byte[] bytes) throws CBInvalidParameterException {
        return new String(Base64Util.encode(bytes));
    }

    public static byte[] base64ToBytes(String base64) throws CBInvalidParameterException {
        if (base64 == null) {
            throw new CBInvalidParameterException("MPCM002");
        }
        return Base64Util.decode(base64.getBytes());
    }
}
