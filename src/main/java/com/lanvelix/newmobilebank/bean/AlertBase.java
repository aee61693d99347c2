/*
 * Empty serializable type with only a fixed serialVersionUID and no state.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

public class AlertBase implements Serializable {

	private static final long serialVersionUID = 1L;
	
}
