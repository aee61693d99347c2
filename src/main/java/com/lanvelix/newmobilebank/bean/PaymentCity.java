package com.lanvelix.newmobilebank.bean;

/**
 * 缴费城市。AREANAME / AREANO 与服务器返回的字段同名（由 Gson 解析）；letter 只用于列表中的字母分组行。
 */
public class PaymentCity {

	private String AREANAME;
	private String AREANO;
	private String letter;

	public String getAREANAME() {
		return AREANAME;
	}

	public String getAREANO() {
		return AREANO;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
