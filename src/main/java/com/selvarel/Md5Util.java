/*
 * Returns the MD5 digest of non-empty input as 32 lowercase hex characters. Only a missing MD5
 * provider is turned into IOException.
 */
package com.selvarel;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.sm.util.Logger;

public class Md5Util {
	public static String md5Hex(byte[] bytes) throws IOException {
		if (bytes == null || bytes.length == 0)
			throw new IllegalArgumentException("null data");
		
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			byte[] digest = digester.digest(bytes);
			StringBuilder stringBuilder = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
	            // Bytes below 16 need a leading zero so that each byte takes two characters, e.g.
	            // 0x0a becomes "0a" rather than "a".
	            if ((b & 255) < 16)
	                stringBuilder.append("0");
	            stringBuilder.append(Integer.toHexString(0xFF & b));
	        }
	        return stringBuilder.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger.logThrowable(e);
			throw new IOException("fail to md5 data");
		}
	}
}
