package com.lanvelix.cbframework.crash;

import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.log.CBLogger;

import java.io.UnsupportedEncodingException;

/**
 * 崩溃日志文件的加解密：3DES(ECB/PKCS5Padding)后Base64(单行)
 */
class CryptoUtil {

	/**
	 * @return Base64密文，失败时为null
	 */
	static String encrypt(String text, String key) {
		try {
			return CBConverter.bytesToBase64(CB3Des.encrypt(text.getBytes("UTF-8"), desKey(key)));
		} catch (Exception e) {
			CBLogger.t(e);
			return null;
		}
	}

	/**
	 * @return 明文字节，失败时为null
	 */
	static byte[] decrypt(String text, String key) {
		try {
			return CB3Des.decrypt(CBConverter.base64ToBytes(text), desKey(key));
		} catch (Exception e) {
			CBLogger.t(e);
			return null;
		}
	}

	/**
	 * 密钥右补'0'到24字节，超出部分截去
	 */
	private static byte[] desKey(String key) throws UnsupportedEncodingException {
		byte[] keyBytes = key.getBytes("UTF-8");
		byte[] result = new byte[24];
		for (int i = 0; i < result.length; i++) {
			result[i] = i < keyBytes.length ? keyBytes[i] : (byte) '0';
		}
		return result;
	}
}
