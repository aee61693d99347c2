/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte, and
 * rejects null input with CBInvalidParameterException.
 */
package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

import java.util.Locale;

/**
 * ===========================
 * 十六进制与Byte数组转换
 * ===========================
 */
public class HexUtil {
    public static String toHex(final byte[] data) throws CBInvalidParameterException {
        if (data == null) {
            throw new CBInvalidParameterException("MPCM014");
        }

        StringBuilder sb = new StringBuilder();
        String stmp;
        for (int n = 0; n < data.length; n++) {
            // Masking with 0xFF prevents sign extension, so (byte)0xFF gives "ff" and not
            // "ffffffff"; single digits are zero-padded, so {0x0A,(byte)0xFF} becomes "0AFF".
            stmp = (Integer.toHexString(data[n] & 0xFF));
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    public static byte[] fromHex(final String data) throws CBInvalidParameterException {
        if (data == null) {
            throw new CBInvalidParameterException("MPCM015");
        }
        int inputLen = data.length();
        String input = data;
        // An odd-length string is left-padded with one zero, e.g. "ABC" becomes "0ABC" and yields
        // {0x0A,(byte)0xBC}; a non-hex character makes parseInt throw NumberFormatException.
        if (input.length() % 2 != 0) {
            input = "0" + input;
            inputLen = input.length();
        }
        byte[] result = new byte[inputLen / 2];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (byte) Integer.parseInt(input.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
