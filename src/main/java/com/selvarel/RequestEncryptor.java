/*
 * Version 2 encryptor whose constructor picks a random 8-letter DES key, RSA-encrypts that key
 * with the given public key and keeps the result as Base64. Each encrypt call then DES-encrypts
 * the input with the same key. It wraps the result in a UTF-8 JSON object together with the
 * original length and an optional trailing part of the plaintext MD5.
 */
package com.selvarel;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestEncryptor implements Encryptor {
	private DesCipher desCipher = null;
	private String encryptedKey = null;
	private String randomKey = null;
	private int md5Length = 0;

	public RequestEncryptor(byte[] raspublicKey, String desIvStr, int md5Length) throws IOException {
		if (raspublicKey == null || TextUtils.isEmpty(desIvStr))
			throw new IllegalArgumentException("empty raspublicKey or desIvStr");
		
		randomKey = DesCipher.randomString();
		desCipher = new DesCipher(randomKey.getBytes("utf-8"), desIvStr);
		// The public key bytes are read as UTF-8 text, which RsaEncryptor then decodes as Base64.
		RsaEncryptor rsaEncryptor = new RsaEncryptor(new String(raspublicKey, "utf-8"));
		byte[] encrypted = rsaEncryptor.encrypt(randomKey.getBytes("utf-8"));
        encryptedKey = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        this.md5Length = md5Length;
	}
	
	@Override
	public int getVersion() {
		return 2;
	}

	@Override
	public byte[] encrypt(byte[] src) throws IOException {
		if (src == null || src.length == 0)
			throw new IllegalArgumentException("empty str");

		int len = src.length;
		String md5Hex = Md5Util.md5Hex(src);
		byte[] encrypted = desCipher.encrypt(src);
		String s = Base64.encodeToString(encrypted, Base64.NO_WRAP);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("data", s);
			// This is the length before zero padding, stored as a string.
			jsonObject.put("datalength", "" + len);
			// A non-positive md5Length leaves out the md5 field. For example, 8 keeps the last 8
			// of the 32 hex characters via substring(24), and 32 or more keeps the whole digest.
			if (md5Length > 0) {
				// Keep only the trailing md5Length characters of the digest
				if (md5Hex != null && md5Hex.length() > md5Length) {
					int md5Len = md5Hex.length();
					md5Hex = md5Hex.substring(md5Len - md5Length);
				}

				jsonObject.put("md5", md5Hex);
			}
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}

		return jsonObject.toString().getBytes("utf-8");
	}
	
	@Override
	public String getEncryptedKey() {
		return encryptedKey;
	}
}
