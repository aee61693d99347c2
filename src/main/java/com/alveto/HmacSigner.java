/*
 * Computes an HMAC-SHA1 of the given bytes under the given key and returns it as single-line
 * Base64. Any failure is logged and reaches callers of sign as an IOException.
 */
package com.alveto;

import android.util.Base64;

import java.io.IOException;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sm.util.Logger;

public class HmacSigner {
	private String hmacSha1(byte[] data, byte[] key) throws SignatureException {
		try {
			SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);

			// The SHA-1 based MAC is 20 bytes, so the Base64 text is always 28 characters, with no
			// line breaks because of NO_WRAP.
			byte[] rawHmac = mac.doFinal(data);
			return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.logThrowable(e);
			throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
		}
	}
	
	public String sign(byte[] data, byte[] key) throws IOException {
		try {
			return hmacSha1(data, key);
		} catch (Exception e) {
			Logger.logThrowable(e);
			throw new IOException(e.getMessage());
		}
	}
}
