/*
 * Contract shared by NoOpEncryptor and RequestEncryptor: a version number, a byte transform and an
 * encrypted key string.
 */
package com.selvarel;

import java.io.IOException;

public interface Encryptor {
	int getVersion();
	byte[] encrypt(byte[] src) throws IOException;
	String getEncryptedKey();
}
