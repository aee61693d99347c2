/*
 * Carries an account number, area name and area number as strings and passes them between Android
 * components as a Parcelable, with AreaCreator as its CREATOR. Equality and hashing use the area
 * name and number only.
 */
package com.lanvelix.newmobilebank.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Area implements Parcelable {
	/**
	 * Fields are package-private so AreaCreator can assign them directly when reading a parcel.
	 */
	String ACCNO;
    String AREANM;
    String AREANO;

    public String getAREANO() {
        return AREANO;
    }

    public void setAREANO(String aREANO) {
        AREANO = aREANO;
    }

    public String getAREANM() {
        return AREANM;
    }

    public void setAREANM(String aREANM) {
        AREANM = aREANM;
    }

	public String getACCNO() {
		return ACCNO;
	}

	public void setACCNO(String aCCNO) {
		ACCNO = aCCNO;
	}

	/**
	 * ACCNO is left out here and in equals, so two Areas with the same name and number but
	 * different accounts are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((AREANM == null) ? 0 : AREANM.hashCode());
		result = prime * result + ((AREANO == null) ? 0 : AREANO.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Area other = (Area) obj;
		if (AREANM == null) {
			if (other.AREANM != null)
				return false;
		} else if (!AREANM.equals(other.AREANM))
			return false;
		if (AREANO == null) {
			if (other.AREANO != null)
				return false;
		} else if (!AREANO.equals(other.AREANO))
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * Writes ACCNO, AREANM, AREANO in this order. AreaCreator reads them back in the same order, so
	 * both places must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ACCNO);
		dest.writeString(AREANM);
		dest.writeString(AREANO);
	}
	
	/**
	 * Android finds the parcel reader through this static field, which must be named CREATOR.
	 */
	public static final Parcelable.Creator<Area> CREATOR = new AreaCreator();
}
