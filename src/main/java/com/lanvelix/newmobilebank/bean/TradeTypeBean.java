/*
 * Pairs a trade type value with its display text as two strings. It is Serializable with
 * serialVersionUID fixed at 1L, which getSerialversionuid also returns statically.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

public class TradeTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tradeType;
	private String tradeType_Show;
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getTradeType_Show() {
		return tradeType_Show;
	}
	public void setTradeType_Show(String tradeType_Show) {
		this.tradeType_Show = tradeType_Show;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
