/*
 * Carries one limit rule as strings: currency, start and end dates, minimum and maximum amounts,
 * and TRANCHANL; nothing here parses or checks them.
 */
package com.lanvelix.newmobilebank.bean;

/**
 * @util details类
 */
public class Details {
	private String CURRTYPE;//币种
	private String ENDDATE;//截止时间
	private String MAXAMT;//汇款上限（金额）
	private String MINAMT;//汇款下线（金额）
	private String STARTDATE;//生效时间
	private String TRANCHANL;
	public String getCURRTYPE() {
		return CURRTYPE;
	}
	public void setCURRTYPE(String cURRTYPE) {
		CURRTYPE = cURRTYPE;
	}
	public String getENDDATE() {
		return ENDDATE;
	}
	public void setENDDATE(String eNDDATE) {
		ENDDATE = eNDDATE;
	}
	/**
	 * Amounts stay text, so comparing them as strings puts "100" before "9"; parse both to numbers
	 * before comparing MAXAMT with MINAMT.
	 */
	public String getMAXAMT() {
		return MAXAMT;
	}
	public void setMAXAMT(String mAXAMT) {
		MAXAMT = mAXAMT;
	}
	public String getMINAMT() {
		return MINAMT;
	}
	public void setMINAMT(String mINAMT) {
		MINAMT = mINAMT;
	}
	public String getSTARTDATE() {
		return STARTDATE;
	}
	public void setSTARTDATE(String sTARTDATE) {
		STARTDATE = sTARTDATE;
	}
	public String getTRANCHANL() {
		return TRANCHANL;
	}
	public void setTRANCHANL(String tRANCHANL) {
		TRANCHANL = tRANCHANL;
	}
	
	
	
}
