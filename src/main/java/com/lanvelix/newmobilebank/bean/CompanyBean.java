/*
 * Holds three string fields for one company entry, with plain getters and setters and no checks;
 * being Serializable, it can be passed as a whole through Java serialization.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 周边网点-民营企业信息Bean
 * */
public class CompanyBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String companyCN;
	private String companyId;
	private String openAccountFlag;
	public String getCompanyCN() {
		return companyCN;
	}
	public void setCompanyCN(String companyCN) {
		this.companyCN = companyCN;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getOpenAccountFlag() {
		return openAccountFlag;
	}
	public void setOpenAccountFlag(String openAccountFlag) {
		this.openAccountFlag = openAccountFlag;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
