/*
 * Holds one overseas payee record as strings: the RBNK fields, the payee account RECACCNO and
 * address RECADDR, RECCNTCD, RECNM, SWIFTCODE and a first-letter field. Each code field with a
 * _Show twin keeps the code and its display text apart. Values change only through setters, and
 * none of them checks its input.
 */
package com.lanvelix.newmobilebank.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @util OverseasPagee
 */
public class OverseasPagee implements Parcelable,Comparable<OverseasPagee>{
	private String RBNKADDR;
	private String RBNKCNTCD;
	private String RBNKCNTCD_Show;
	private String RBNKNM;
	/**
	 * Optional, so it may stay null after the other fields are filled.
	 */
	private String RBNKOTHINF;//非必填
	private String RECACCNO;//收款人账号
	private String RECADDR;//收款人地址
	private String RECCNTCD;
	private String RECCNTCD_Show;
	private String RECNM;
	private String SWIFTCODE;
    /**
     * Set by the caller; nothing here derives it from RECNM or any other field.
     */
    private String letter;//首字母
    
	/**
	 * RECCNTCD_Show and RBNKCNTCD_Show are separate from the codes in RECCNTCD and RBNKCNTCD, and
	 * nothing links each pair; setting a code leaves its display text unchanged, so callers must
	 * set both.
	 */
	public String getRECCNTCD_Show() {
		return RECCNTCD_Show;
	}

	public void setRECCNTCD_Show(String rECCNTCD_Show) {
		RECCNTCD_Show = rECCNTCD_Show;
	}

	public String getRBNKCNTCD_Show() {
		return RBNKCNTCD_Show;
	}

	public void setRBNKCNTCD_Show(String rBNKCNTCD_Show) {
		RBNKCNTCD_Show = rBNKCNTCD_Show;
	}

	public String getRBNKCNTCD() {
		return RBNKCNTCD;
	}

	public void setRBNKCNTCD(String rBNKCNTCD) {
		RBNKCNTCD = rBNKCNTCD;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getRBNKADDR() {
		return RBNKADDR;
	}

	public void setRBNKADDR(String rBNKADDR) {
		RBNKADDR = rBNKADDR;
	}

	public String getRBNKNM() {
		return RBNKNM;
	}

	public void setRBNKNM(String rBNKNM) {
		RBNKNM = rBNKNM;
	}

	public String getRBNKOTHINF() {
		return RBNKOTHINF;
	}

	public void setRBNKOTHINF(String rBNKOTHINF) {
		RBNKOTHINF = rBNKOTHINF;
	}

	public String getRECACCNO() {
		return RECACCNO;
	}

	public void setRECACCNO(String rECACCNO) {
		RECACCNO = rECACCNO;
	}

	public String getRECADDR() {
		return RECADDR;
	}

	public void setRECADDR(String rECADDR) {
		RECADDR = rECADDR;
	}

	public String getRECCNTCD() {
		return RECCNTCD;
	}

	public void setRECCNTCD(String rECCNTCD) {
		RECCNTCD = rECCNTCD;
	}

	public String getRECNM() {
		return RECNM;
	}

	public void setRECNM(String rECNM) {
		RECNM = rECNM;
	}

	public String getSWIFTCODE() {
		return SWIFTCODE;
	}

	public void setSWIFTCODE(String sWIFTCODE) {
		SWIFTCODE = sWIFTCODE;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public int compareTo(OverseasPagee another) {
		return 0;
	}
}
