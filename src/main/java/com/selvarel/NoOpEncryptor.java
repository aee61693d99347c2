/*
 * Version 1 encryptor that returns the same input array unchanged and reports null as its
 * encrypted key.
 */
package com.selvarel;

import java.io.IOException;

public class NoOpEncryptor implements Encryptor {
	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public byte[] encrypt(byte[] src) throws IOException {
		return src;
	}
	
	@Override
	public String getEncryptedKey() {
		return null;
	}
}
