/*
 * Wraps the Bouncy Castle encoders to turn byte arrays into Base64 and back, using either the
 * standard alphabet or Bouncy Castle's URL-safe variant depending on a flag. The one-argument
 * overloads pass the flag as false, and every path rejects a null array with
 * CBInvalidParameterException before encoding or decoding.
 */
package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.UrlBase64;

/**
 * Encode/Decode Util
 */
public class Base64Util {

    public static byte[] encode(final byte[] binaryData)
            throws CBInvalidParameterException {
        return encode(binaryData, false);
    }

    public static byte[] encode(final byte[] binaryData,
                                final boolean urlSafe) throws CBInvalidParameterException {
        if (binaryData == null) {
            throw new CBInvalidParameterException("MPCM001");
        }

        byte[] encodeData;

        if (urlSafe) {
            encodeData = UrlBase64.encode(binaryData);
        } else {
            encodeData = Base64.encode(binaryData);
        }

        return encodeData;
    }

    public static byte[] decode(final byte[] base64Data) throws CBInvalidParameterException {
        return decode(base64Data, false);
    }

    /**
     * Decoding must use the same urlSafe choice that encoding used, because the two alphabets
     * differ.
     */
    public static byte[] decode(final byte[] base64Data, final boolean urlSafe) throws CBInvalidParameterException {
        if (base64Data == null) {
            throw new CBInvalidParameterException("MPCM002");
        }

        byte[] decodeData;

        if (urlSafe) {
            decodeData = UrlBase64.decode(base64Data);
        } else {
            decodeData = Base64.decode(base64Data);
        }

        return decodeData;
    }

}
