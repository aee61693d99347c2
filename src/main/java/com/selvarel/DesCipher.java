/*
 * Zero-pads input to whole 8-byte blocks and encrypts it with DES in CBC mode, under a key and IV
 * fixed at construction. The one Cipher is initialised in the constructor and reused by every
 * encrypt call.
 */
package com.selvarel;

import android.text.TextUtils;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.sm.util.Logger;

public class DesCipher {
	private Cipher cipher = null;
	
	/**
	 * DESKeySpec needs at least 8 key bytes and CBC needs an 8-byte IV, taken from ivStr as UTF-8;
	 * otherwise setup fails and surfaces as IOException.
	 */
	public DesCipher(byte[] keyBytes, String ivStr) throws IOException {
		if (keyBytes == null || keyBytes.length == 0 || ivStr == null || TextUtils.equals("", ivStr))
			throw new IllegalArgumentException("empty keyBytes or ivStr");
		
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = factory.generateSecret(new DESKeySpec(keyBytes));
			IvParameterSpec param = new IvParameterSpec(ivStr.getBytes("utf-8"));
			
			cipher = Cipher.getInstance("DES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, param);
		} catch (Exception e) {
			Logger.logThrowable(e);
			throw new IOException("fail to init cipher");
		}
	}
	
	public static String randomString() {
		char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	    StringBuffer sb = new StringBuffer();
	    SecureRandom random = new SecureRandom();
	    // Eight letters drawn from 26 give 26^8 possible strings, each exactly 8 UTF-8 bytes long.
	    for (int i = 0; i < 8; i++) {
	        char c = chars[random.nextInt(chars.length)];
	        sb.append(c);
	    }
	    return sb.toString();
	}
	
	public byte[] encrypt(byte[] src) throws IllegalArgumentException, IOException {
		if (src == null || src.length == 0)
			throw new IllegalArgumentException("empty data");
		
		// The cipher runs without padding, so zero-pad up to the DES block size
		int blockSize = 8;
		// For example, 13 bytes gives (13 + 7) / 8 * 8 = 16, so 3 zero bytes are added; 16 bytes
		// stay 16.
		int len = ((src.length + blockSize - 1) / blockSize) * blockSize;
		byte[] bytes = new byte[len];
		System.arraycopy(src, 0, bytes, 0, src.length);
		for (int i = src.length; i < len; i++)
			bytes[i] = 0;
		
		try {
			// doFinal also resets the cipher to its initial IV, so the next call starts from the
			// same state.
			return cipher.doFinal(bytes);
		} catch (Exception e) {
			Logger.logThrowable(e);
			throw new IOException("fail to encrpy data");
		}
	}
}
