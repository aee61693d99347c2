/*
 * Input buffer that 3DES-encrypts each typed character separately and appends its hex to a running
 * ciphertext, keeping the plain text alongside. Because it is an enum and copy() returns itself,
 * every registry lookup shares this one buffer. SecureKeyboard clears it on every show, which
 * wipes input left by an earlier field.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.HexUtil;
import com.lanvelix.cbframework.common.util.StringUtil;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.cbframework.securitykeyboard.KeyboardInputBuffer;

public enum DesInputBuffer implements KeyboardInputBuffer {
	INSTANCE;

	private String plainText;
	private String encryptedText;
	byte[] desKey;

	DesInputBuffer() {
		// 握手成功后由会话密钥组成3DES密钥
		if(SessionManager.getState() >= 4){
			String part1 = SessionManager.getDecryptKeyPart();
			String part2 = SessionManager.getClientKeyPart();
			String part3 = SessionManager.getSessionCode();
			desKey = (part1 + part2 + part3).getBytes();
		}else{
			desKey = "000000000000000000000000".getBytes();
		}
		MessageDispatcher.addListener(new SessionKeyUpdater(this));
	}

	public KeyboardInputBuffer copy() {
		return this;
	}

	public void append(char c) {
		plainText = plainText + c;
		try {
			encryptedText = encryptedText + HexUtil.toHex(CB3Des.encrypt(new byte[] { (byte) c }, desKey));
		} catch (CBInvalidParameterException e) {
			CBLogger.t(e);
		}
	}

	public void clear() {
		plainText = "";
		encryptedText = "";
	}

	public void backspace() {
		if (!StringUtil.isEmpty(plainText) && plainText.length() > 0)
			plainText = plainText.substring(0, plainText.length() - 1);

		// Removes 16 hex characters, the 8 bytes that one append is taken to add.
		if (!StringUtil.isEmpty(encryptedText))
			encryptedText = encryptedText.substring(0, encryptedText.length() - 16);
	}

	public String getEncrypted() {
		return encryptedText;
	}
}
