package com.app.config;

import android.util.Base64;

import com.selvarel.DesCipher;

import java.io.IOException;

/**
 * Record encryption of the event tracker: DES/CBC with a random 8-letter key, the scheme of
 * com.selvarel.DesCipher, with the tracker's IV.
 */
public class Crypto {

	private static final String IV = "qwertyui";

	public static String generateKey() {
		return DesCipher.randomString();
	}

	/** Base64 (no line breaks) of the DES/CBC cipher text of data under key. */
	public static String encrypt(byte[] data, String key) throws IOException {
		byte[] encrypted = new DesCipher(key.getBytes("utf-8"), IV).encrypt(data);
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
