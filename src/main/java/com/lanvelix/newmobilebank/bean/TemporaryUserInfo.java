/*
 * Holds four string values (singleamt, datelmtamt, datetotal and datebanlance) with plain
 * accessors that store and return them unchanged. Nothing is parsed or checked, and an unset value
 * stays null.
 */
package com.lanvelix.newmobilebank.bean;

public class TemporaryUserInfo {

	private String singleamt;
	private String datelmtamt;
	private String datetotal;
	private String datebanlance;
	
	public String getSingleamt() {
		return singleamt;
	}
	public void setSingleamt(String singleamt) {
		this.singleamt = singleamt;
	}
	public String getDatelmtamt() {
		return datelmtamt;
	}
	public void setDatelmtamt(String datelmtamt) {
		this.datelmtamt = datelmtamt;
	}
	public String getDatetotal() {
		return datetotal;
	}
	public void setDatetotal(String datetotal) {
		this.datetotal = datetotal;
	}
	public String getDatebanlance() {
		return datebanlance;
	}
	public void setDatebanlance(String datebanlance) {
		this.datebanlance = datebanlance;
	}
	
}
