/*
 * Encrypts short byte arrays with RSA and PKCS#1 v1.5 padding, under a public key given as Base64
 * X.509 text. The Cipher is built once in the constructor and reused for each call.
 */
package com.selvarel;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.sm.util.Logger;

public class RsaEncryptor {
	private Cipher cipher = null;
	
	public RsaEncryptor(String publicKeyStr) throws IOException {
		if (publicKeyStr == null || TextUtils.equals("", publicKeyStr))
			throw new IllegalArgumentException("empty publicKeyStr");
		
		try {
			PublicKey publicKey = parsePublicKey(publicKeyStr);
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		} catch (Exception e) {
			Logger.logThrowable(e);
			throw new IOException("fail to init cipher");
		}
	}
	
	public byte[] encrypt(byte[] src) throws IOException {
		if (src == null || src.length == 0)
			throw new IllegalArgumentException("empty data");
		
		try {
			// PKCS#1 padding caps input at the modulus size minus 11 bytes, e.g. 245 bytes for a
			// 2048-bit key; larger input fails as IOException.
			return cipher.doFinal(src);
		} catch (Exception e) {
			Logger.logThrowable(e);
			throw new IOException("fail to encrypt data");
		}
	}
	
	public static PublicKey parsePublicKey(String key) throws Exception {
        // Expects Base64 of a DER SubjectPublicKeyInfo; bad Base64 or a non-RSA key throws to the
        // caller.
        byte[] decoded = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
        return KeyFactory.getInstance("RSA").generatePublic(keySpec);
    }
}
