package com.lanvelix.cbframework.common.security;

import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public class CBRSA {
	/**
	 * 用公钥解开签名(RSA/ECB/PKCS1Padding)，得到签名时的摘要数据
	 */
	public static byte[] decrypt(RSAPublicKey key, byte[] data) throws CBException {
		if (key == null || data == null) {
			throw new CBInvalidParameterException("MPSE006");
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new CBException(e, "MPSE007");
		}
	}
}
