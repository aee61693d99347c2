package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.common.exception.CBException;

import java.io.InputStream;

public class Md5Util {
    /**
     * 流中全部数据的MD5摘要，流不关闭
     */
    public static byte[] digestStream(InputStream input) throws CBException {
        return CipherUtil.digestStream(CipherUtil.HASH_MD5, input);
    }
}
