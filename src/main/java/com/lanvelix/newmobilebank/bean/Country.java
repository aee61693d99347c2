/*
 * Plain serializable holder for four string fields of one country record, each with a getter and
 * setter that store values unchecked.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
* 
* ClassName: Country 
* @Description: 国家相关
 */
public class Country implements Serializable{
	/**
	 * No serialVersionUID is declared, so Java derives one from the class structure; adding or
	 * renaming a field changes it, and older serialized forms then fail to read back.
	 */
	private String RECPINYIN;
	private String RECSHOUZIMU;
	private String RECSHOWMSG;
	private String RECVALUE;
	public String getRECPINYIN() {
		return RECPINYIN;
	}
	public void setRECPINYIN(String rECPINYIN) {
		RECPINYIN = rECPINYIN;
	}
	public String getRECSHOUZIMU() {
		return RECSHOUZIMU;
	}
	public void setRECSHOUZIMU(String rECSHOUZIMU) {
		RECSHOUZIMU = rECSHOUZIMU;
	}
	public String getRECSHOWMSG() {
		return RECSHOWMSG;
	}
	public void setRECSHOWMSG(String rECSHOWMSG) {
		RECSHOWMSG = rECSHOWMSG;
	}
	public String getRECVALUE() {
		return RECVALUE;
	}
	public void setRECVALUE(String rECVALUE) {
		RECVALUE = rECVALUE;
	} 
		
}
