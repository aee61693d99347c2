/*
 * Carries the PRDNAME, PRDCODE and AREANO strings of a product through Android Parcels.
 * writeToParcel and CREATOR.createFromParcel must handle the three fields in one order, since a
 * Parcel is read back in sequence.
 */
package com.lanvelix.newmobilebank.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 实现存款理财精灵nativeui参数序列化
 *
 */
public class FinancialProductBean implements Parcelable {

	String PRDNAME;
	String PRDCODE;
	String AREANO;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as PRDNAME, PRDCODE, AREANO; createFromParcel reads in this same order, so
		// reordering only one side swaps values, for example putting the name into the code field.
		dest.writeString(PRDNAME);
		dest.writeString(PRDCODE);
		dest.writeString(AREANO);
	}
	
	public static final Parcelable.Creator<FinancialProductBean> CREATOR = new Creator<FinancialProductBean>() {
		
		@Override
		public FinancialProductBean[] newArray(int size) {
			return new FinancialProductBean[size];
		}
		
		@Override
		public FinancialProductBean createFromParcel(Parcel source) {
			FinancialProductBean entity = new FinancialProductBean();
			entity.setPrdname(source.readString());
			entity.setPrdcode(source.readString());
			entity.setAreano(source.readString()); 
			return entity;
		}
	};

	public String getPrdname() {
		return PRDNAME;
	}

	public void setPrdname(String PRDNAME) {
		this.PRDNAME = PRDNAME;
	}

	public String getPrdcode() {
		return PRDCODE;
	}

	public void setPrdcode(String PRDCODE) {
		this.PRDCODE = PRDCODE;
	}

	public String getAreano() {
		return AREANO;
	}

	public void setAreano(String AREANO) {
		this.AREANO = AREANO;
	}

	/**
	 * @return the CREATOR
	 */
	public static Parcelable.Creator<FinancialProductBean> getCreator() {
		return CREATOR;
	}
}
