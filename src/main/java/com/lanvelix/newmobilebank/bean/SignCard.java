/*
 * Carries one card's type, number, display number, alias, branch and area as strings, and lets
 * Android pass it between components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle the eight fields in the same order, because a parcel is read back by position.
 */
package com.lanvelix.newmobilebank.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignCard implements Parcelable{
	String ACCTYPE;
	String ACCNO;
	String ACCNO_Show;
	String ACCALIAS;
	String BRANCHNO;
	String BRANCHNAME;
	String AREANO;
	String AREANAME;
	public String getACCTYPE() {
		return ACCTYPE;
	}
	public void setACCTYPE(String aCCTYPE) {
		ACCTYPE = aCCTYPE;
	}
	public String getACCNO() {
		return ACCNO;
	}
	public void setACCNO(String aCCNO) {
		ACCNO = aCCNO;
	}
	public String getACCNO_Show() {
		return ACCNO_Show;
	}
	public void setACCNO_Show(String aCCNO_Show) {
		ACCNO_Show = aCCNO_Show;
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
	/**
	 * Static accessor that returns the same CREATOR object.
	 */
	public static Parcelable.Creator<SignCard> getCreator() {
		return CREATOR;
	}
	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Rebuilds a SignCard by reading strings in exactly the order writeToParcel wrote them:
	 * ACCTYPE, ACCNO, ACCNO_Show, ACCALIAS, BRANCHNO, BRANCHNAME, AREANO, AREANAME. Inserting or
	 * moving a field on one side only shifts every later value into the wrong field.
	 */
	public static final Parcelable.Creator<SignCard> CREATOR = new Creator<SignCard>() {
		
		@Override
		public SignCard[] newArray(int size) {
			return new SignCard[size];
		}
		
		@Override
		public SignCard createFromParcel(Parcel source) {
			SignCard mSignCardInfo = new SignCard();
			mSignCardInfo.ACCTYPE = source.readString();
			mSignCardInfo.ACCNO = source.readString();
			mSignCardInfo.ACCNO_Show = source.readString();
			mSignCardInfo.ACCALIAS = source.readString();
			mSignCardInfo.BRANCHNO = source.readString();
			mSignCardInfo.BRANCHNAME = source.readString();
			mSignCardInfo.AREANO = source.readString();
			mSignCardInfo.AREANAME = source.readString();
			return mSignCardInfo;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ACCTYPE);
		dest.writeString(ACCNO);
		dest.writeString(ACCNO_Show);
		dest.writeString(ACCALIAS);
		dest.writeString(BRANCHNO);
		dest.writeString(BRANCHNAME);
		dest.writeString(AREANO);
		dest.writeString(AREANAME);
	}
}
