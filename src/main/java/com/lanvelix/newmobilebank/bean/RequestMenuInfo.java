/*
 * Carries one menu record as thirteen String fields, each with a plain getter and setter that
 * store and return the value unchanged. Nothing is parsed, checked or defaulted. A field stays
 * null until its setter runs, and flag-like values such as ISLEAF or ISPUBLIC keep whatever raw
 * text they were given.
 */
package com.lanvelix.newmobilebank.bean;

public class RequestMenuInfo {
	/**
	 * Every field is a String, including ones that look numeric or boolean, so any comparison
	 * against them has to be a string comparison.
	 */
	private String MENUID;
	private String FATHERID;
	private String NAMECN;
	private String NAMEEN;
	private String ISLEAF;
	private String SERIESNO;
	private String URL;
	private String ICON;
	private String MINVER;
	private String ISPUBLIC;
	private String ALLOWDELETE;
	private String TYPE;
	private String SHOWVERSION;
	
	public String getSHOWVERSION() {
		return SHOWVERSION;
	}
	public void setSHOWVERSION(String sHOWVERSION) {
		SHOWVERSION = sHOWVERSION;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public String getMENUID() {
		return MENUID;
	}
	public void setMENUID(String mENUID) {
		MENUID = mENUID;
	}
	public String getFATHERID() {
		return FATHERID;
	}
	public void setFATHERID(String fATHERID) {
		FATHERID = fATHERID;
	}
	public String getNAMECN() {
		return NAMECN;
	}
	public void setNAMECN(String nAMECN) {
		NAMECN = nAMECN;
	}
	public String getNAMEEN() {
		return NAMEEN;
	}
	public void setNAMEEN(String nAMEEN) {
		NAMEEN = nAMEEN;
	}
	public String getISLEAF() {
		return ISLEAF;
	}
	public void setISLEAF(String iSLEAF) {
		ISLEAF = iSLEAF;
	}
	public String getSERIESNO() {
		return SERIESNO;
	}
	public void setSERIESNO(String sERIESNO) {
		SERIESNO = sERIESNO;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getICON() {
		return ICON;
	}
	public void setICON(String iCON) {
		ICON = iCON;
	}
	public String getMINVER() {
		return MINVER;
	}
	public void setMINVER(String mINVER) {
		MINVER = mINVER;
	}
	public String getISPUBLIC() {
		return ISPUBLIC;
	}
	public void setISPUBLIC(String iSPUBLIC) {
		ISPUBLIC = iSPUBLIC;
	}
	public String getALLOWDELETE() {
		return ALLOWDELETE;
	}
	public void setALLOWDELETE(String aLLOWDELETE) {
		ALLOWDELETE = aLLOWDELETE;
	}
	
	/**
	 * Prints all thirteen fields in declaration order as NAME=value pairs; a field that was never
	 * set prints as null, for example "MENUID=null".
	 */
	@Override
	public String toString() {
		return "RequestMenuInfo [MENUID=" + MENUID + ", FATHERID=" + FATHERID
				+ ", NAMECN=" + NAMECN + ", NAMEEN=" + NAMEEN + ", ISLEAF="
				+ ISLEAF + ", SERIESNO=" + SERIESNO + ", URL=" + URL
				+ ", ICON=" + ICON + ", MINVER=" + MINVER + ", ISPUBLIC="
				+ ISPUBLIC + ", ALLOWDELETE=" + ALLOWDELETE + ", TYPE="
				+ TYPE + ", SHOWVERSION=" + SHOWVERSION + "]";
	}
	
	
	
}
