/*
 * Rebuilds a Pagee from a Parcel by reading its twenty-six string fields in the order
 * Pagee.writeToParcel writes them. The creator is in the same package as Pagee, so it can assign
 * Pagee's package-private fields directly.
 */
package com.lanvelix.newmobilebank.bean;

import android.os.Parcel;
import android.os.Parcelable;

class PageeCreator implements Parcelable.Creator<Pagee> {

	public Pagee[] newArray(int size) {
		return new Pagee[size];
	}

	public Pagee createFromParcel(Parcel in) {
		Pagee bean = new Pagee();
		// A Parcel stores strings by position, not by name. Each read here must match the write at
		// the same position, so adding or moving a field on one side only shifts every later value
		// into the wrong field.
		bean.ACCTYPE_Show=in.readString();
		bean.RECACCNO_Show=in.readString();
		bean.RECADRESS=in.readString();
		bean.RECACCNO=in.readString();
		bean.RECPROVINCE=in.readString();
		bean.CURRTYPE=in.readString();	
		bean.BRANCHNO=in.readString();
		bean.BRANCHNAME=in.readString();
		bean.MEMO=in.readString();
		bean.RCVNODE=in.readString();
		bean.PROACCTYPE=in.readString();
		bean.ISAPPOINT=in.readString();
		bean.ACCSIGN=in.readString();
		bean.RECACCNAME=in.readString();
		bean.RCVTGFI=in.readString();
		bean.ACCPHONE=in.readString();
		bean.ALIAS=in.readString();
		bean.ISSELF=in.readString();
		bean.RECACCPH=in.readString();
		bean.OPENDATE=in.readString();
		bean.RECADRESSID=in.readString();
		bean.RECPROVINCEID=in.readString();
		bean.RECACCNOEDIT=in.readString();
		bean.clienttype=in.readString();
		bean.letter=in.readString();
		bean.BANKID=in.readString();
		return bean;
	}
}
