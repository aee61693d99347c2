package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 币种信息Bean
 *
 */
public class CurrencyBean implements Serializable {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	/**
	 * Code and display text are set separately; nothing keeps currType_Show in step when currType
	 * changes. The UID stays 1L.
	 */
	private String currType;					//币种code
	private String currType_Show;				//币种显示值

	/**
	 * @return the currType
	 */
	public String getCurrType() {
		return currType;
	}

	/**
	 * @param currType the currType to set
	 */
	public void setCurrType(String currType) {
		this.currType = currType;
	}

	/**
	 * @return the currType_Show
	 */
	public String getCurrType_Show() {
		return currType_Show;
	}

	/**
	 * @param currType_Show the currType_Show to set
	 */
	public void setCurrType_Show(String currType_Show) {
		this.currType_Show = currType_Show;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
