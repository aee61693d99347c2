package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.common.exception.CBIOException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作
 */
public class IoUtil {
    private static final int BUFFER_SIZE = 4096;

    /**
     * 关闭，忽略null与关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 读完流中全部数据，流不关闭
     */
    public static byte[] readBytes(InputStream input) throws CBIOException {
        return readBytes(input, false);
    }

    /**
     * 读完流中全部数据
     *
     * @param close 读完(或出错)后是否关闭流
     */
    public static byte[] readBytes(InputStream input, boolean close) throws CBIOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            transfer(input, output);
            return output.toByteArray();
        } catch (IOException e) {
            throw new CBIOException(e, "MPCM005");
        } finally {
            if (close) {
                closeQuietly(input);
            }
        }
    }

    /**
     * 把输入流全部写入输出流，两个流都不关闭
     */
    public static void copy(InputStream input, OutputStream output) throws CBIOException {
        try {
            transfer(input, output);
            output.flush();
        } catch (IOException e) {
            throw new CBIOException(e, "MPCM006");
        }
    }

    private static void transfer(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
    }
}
