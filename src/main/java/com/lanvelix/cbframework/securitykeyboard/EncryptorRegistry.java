/*
 * Maps string ids to input buffers. register replaces any earlier buffer under the same id, and
 * findEncryptor returns that buffer's copy(), or null for an unknown id.
 */
package com.lanvelix.cbframework.securitykeyboard;

import java.util.HashMap;

public enum EncryptorRegistry {
	INSTANCE;

	private HashMap<String, KeyboardInputBuffer> encryptors = new HashMap<String, KeyboardInputBuffer>();

	public static KeyboardInputBuffer findEncryptor(String id) {
		return INSTANCE.encryptors.get(id) != null ? INSTANCE.encryptors.get(id).copy() : null;
	}

	public static void register(String id, KeyboardInputBuffer encryptor) {
		INSTANCE.encryptors.put(id, encryptor);
	}
}
