/*
 * Two static byte-array helpers: one clips an array to a maximum length, and one gzip-compresses
 * an array in memory.
 */
package com.sm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {

    public static byte[] truncate(byte[] bytes,
                                  int maxLen) {
        if (bytes == null) {
            throw new IllegalArgumentException("empty bytes");
        }
        // Returns the same array object when it already fits and a new copy of the first maxLen
        // bytes otherwise; a negative maxLen makes the allocation throw.
        byte[] res = bytes;
        // first truncate
        if (res.length > maxLen) {
            byte[] temp = new byte[maxLen];
            System.arraycopy(res, 0, temp, 0, maxLen);
            res = temp;
        }
        return res;
    }


    public static byte[] gzip(byte[] bytes) throws IOException,
            IllegalArgumentException {
        if (bytes == null || bytes.length == 0) {
            throw new IllegalArgumentException("empty str");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(baos);
        gos.write(bytes);
        // Closing finishes the compressor and writes the gzip trailer into baos, so the bytes must
        // be read only after close.
        gos.close();
        return baos.toByteArray();
    }
}
