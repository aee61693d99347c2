/*
 * Holds one signed account's numbers, display forms, type, alias, branch, area and business type
 * as strings, and can render a subset of them as a JSON string.
 */
package com.lanvelix.newmobilebank.bean;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class SignAccount implements Serializable {
	/**
	 * Each field with the _Show suffix sits beside its raw counterpart and is set separately; no
	 * method derives one from the other.
	 */
	private String ACCNO;
	private String ACCNO_Show;
	private String DEFACCNO;
	private String DEFACCNO_Show;
	private String ACCTYPE;
	private String ACCALIAS;
	private String BRANCHNO;
	private String BRANCHNAME;
	private String AREANO;
	private String AREANAME;
	private String BSNTYPE;
	
	public String getACCNO_Show() {
		return ACCNO_Show;
	}
	public void setACCNO_Show(String aCCNO_Show) {
		ACCNO_Show = aCCNO_Show;
	}
	public String getDEFACCNO_Show() {
		return DEFACCNO_Show;
	}
	public void setDEFACCNO_Show(String dEFACCNO_Show) {
		DEFACCNO_Show = dEFACCNO_Show;
	}
	public String getACCNO() {
		return ACCNO;
	}
	public void setACCNO(String aCCNO) {
		ACCNO = aCCNO;
	}
	public String getACCTYPE() {
		return ACCTYPE;
	}
	public void setACCTYPE(String aCCTYPE) {
		ACCTYPE = aCCTYPE;
	}
	public String getACCALIAS() {
		return ACCALIAS;
	}
	public void setACCALIAS(String aCCALIAS) {
		ACCALIAS = aCCALIAS;
	}
	public String getBRANCHNO() {
		return BRANCHNO;
	}
	public void setBRANCHNO(String bRANCHNO) {
		BRANCHNO = bRANCHNO;
	}
	public String getBRANCHNAME() {
		return BRANCHNAME;
	}
	public void setBRANCHNAME(String bRANCHNAME) {
		BRANCHNAME = bRANCHNAME;
	}
	public String getAREANO() {
		return AREANO;
	}
	public void setAREANO(String aREANO) {
		AREANO = aREANO;
	}
	public String getAREANAME() {
		return AREANAME;
	}
	public void setAREANAME(String aREANAME) {
		AREANAME = aREANAME;
	}
	public String getDEFACCNO() {
		return DEFACCNO;
	}
	public void setDEFACCNO(String dEFACCNO) {
		DEFACCNO = dEFACCNO;
	}
	public String getBSNTYPE() {
		return BSNTYPE;
	}
	public void setBSNTYPE(String bSNTYPE) {
		BSNTYPE = bSNTYPE;
	}
	
	/**
	 * Builds a Gson JsonObject with seven keys (ACCNO, ACCTYPE, ACCALIAS, BRANCHNO, BRANCHNAME,
	 * AREANO and AREANAME) and returns its text. The display fields, DEFACCNO and BSNTYPE never
	 * appear. Keys are added in that order, and the output lists them in the same order.
	 */
	public String getJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("ACCNO", ACCNO);
		jsonObject.addProperty("ACCTYPE", ACCTYPE);
		jsonObject.addProperty("ACCALIAS", ACCALIAS);
		jsonObject.addProperty("BRANCHNO", BRANCHNO);
		jsonObject.addProperty("BRANCHNAME", BRANCHNAME);
		jsonObject.addProperty("AREANO", AREANO);
		jsonObject.addProperty("AREANAME", AREANAME);
		return jsonObject.toString();
	}
}
