/*
 * Adds encryption to BaseStorage with a key derived from the session UUID and cached once built.
 * Subclasses encrypt before writing and decrypt after reading; both return null while no UUID
 * exists.
 */
package com.lanvelix.cbframework.storage;

import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.security.SessionManager;

public abstract class EncryptedStorage extends BaseStorage {
	/** 设备加密私钥偏移数组 */
	private static final int[] keyOffsets = new int[] { 77, 22, 88, 44, 55, 66 };
	/** 设备加密私钥 */
	private String key;
	
	/**
	 * 获取Key
	 */
	private String getKey(){
		if (key == null){
			String uuid = SessionManager.getUuidKey();
			if (uuid != null) {
				StringBuilder builder = new StringBuilder();
				// Takes three offset pairs modulo the UUID length, swaps each pair into order
				// using XOR, and appends that slice, padding to 24 characters. For a 36-character
				// UUID the slices are 5–22, 8–16 and 19–30.
				for (int i = 0; i < 3; i++) {
					int b = keyOffsets[i * 2];
					int e = keyOffsets[i * 2 + 1];
					b = b % uuid.length();
					e = e % uuid.length();
					if (b > e){
						b = b ^ e;
						e = e ^ b;
						b = b ^ e;
					}
					builder.append(uuid.substring(b, e));
				}

				while (builder.length() < 24) {
					builder.append("0");
				}
				key = builder.toString();
			}
		}
		return key;
	}

	/**
	 * 加密
	 * 
	 * @param data
	 *            数据
	 * @return 加密后数据
	 */
	protected byte[] encrypt(byte[] data) {
		String key = getKey();
		return key == null ? null : CB3Des.encrypt(data, key.getBytes());
	}

	/**
	 * 解密
	 * 
	 * @param data
	 *            加密的数据
	 * @return 解密后数据
	 */
	protected byte[] decrypt(byte[] data) {
		String key = getKey();
		return key == null ? null : CB3Des.decrypt(data, key.getBytes());
	}
}
