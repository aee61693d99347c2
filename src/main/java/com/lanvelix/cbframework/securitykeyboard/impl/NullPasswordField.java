/*
 * Do-nothing password sink: it ignores input, reset and delete, and always reports strength 1.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import com.lanvelix.cbframework.securitykeyboard.PasswordField;

public class NullPasswordField implements PasswordField {

	@Override
	public void input(char code) {

	}

	@Override
	public void reset() {

	}

	@Override
	public void delete() {

	}

	@Override
	public int getStrength() {
		return 1;
	}

}
