/*
 * Rebuilds an Area from a parcel by reading its three strings in the order writeToParcel wrote
 * them, and sizes Area arrays.
 */
package com.lanvelix.newmobilebank.bean;

import android.os.Parcel;
import android.os.Parcelable;

class AreaCreator implements Parcelable.Creator<Area> {
	@Override
	public Area[] newArray(int size) {
		return new Area[size];
	}

	@Override
	public Area createFromParcel(Parcel source) {
		Area area = new Area();
		area.ACCNO = source.readString();
		area.AREANM = source.readString();
		area.AREANO = source.readString();
		return area;
	}
}
