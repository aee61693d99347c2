/*
 * Both conversions reject a null argument by throwing CBInvalidParameterException, with code
 * MPCM003 for bytes and MPCM004 for strings, before any other step.
 */
package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

public class ByteStrings {

    public static String bytesToString(final byte[] data) throws CBInvalidParameterException {
        if (data == null) {
            throw new CBInvalidParameterException("MPCM003");
        }

        return null;
    }

    public static byte[] stringToBytes(final String data) throws CBInvalidParameterException {
        if (data == null) {
            throw new CBInvalidParameterException("MPCM004");
        }

        return null;
    }
}
