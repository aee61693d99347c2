/*
 * Keeps the JSON data encrypted and Base64-encoded in one Settings.System entry; the constructor
 * reads and decrypts it, falling back to an empty object, and save writes it back.
 */
package com.lanvelix.cbframework.storage;

import android.provider.Settings;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.util.CBConverter;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于Settings的配置存储器
 */
public class SettingsStorage extends EncryptedStorage {
	/** settingsKey键 */
	private static final String settingsKey;
	
	static {
		//初始化随机数
		Random random = new Random(1122334455L);
		// The fixed seed makes Random produce the same 16 bytes on every run, so the entry name
		// stays stable across launches; a conversion failure leaves it null.
		byte[]bytes = new byte[16];
		random.nextBytes(bytes);
		
		String key = null;
		try {
			key = CBConverter.bytesToBase64(bytes);
		} catch (CBInvalidParameterException e) {
		}
		
		settingsKey = key;
	}

	public SettingsStorage() {
		String value = null;
		try {
			// A failure while reading, decoding or decrypting is swallowed, leaving value null and
			// data empty.
			String stored = Settings.System.getString(FrameworkManager2.getApplication().getContentResolver(), settingsKey);
			byte[] bytesData = CBConverter.base64ToBytes(stored);
			bytesData = decrypt(bytesData);
			if (bytesData != null) {
				value = new String(bytesData);
			} else {
				value = null;
			}
		} catch (Exception e) {
		}

		if (value != null) {
			try {
				data = new JSONObject(value);
			} catch (JSONException e) {
			}
		}
		if (data == null) {
			data = new JSONObject();
		}
	}

	@Override
	public boolean save() {
		byte[] bytesData = encrypt(data.toString().getBytes());
		// Null means no key is available, so nothing is written; an exception from the settings
		// write also yields false.
		if (bytesData != null) {
			try {
				Settings.System.putString(FrameworkManager2.getApplication().getContentResolver(),
						settingsKey, CBConverter.bytesToBase64(bytesData));
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}
}
