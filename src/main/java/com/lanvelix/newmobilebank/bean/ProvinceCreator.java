/*
 * Rebuilds a Province from a Parcel, reading PRONAME then PROCODE in the order
 * Province.writeToParcel writes them.
 */
package com.lanvelix.newmobilebank.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ProvinceCreator implements Parcelable.Creator<Province> {

    public Province[] newArray(int size) {
        return new Province[size];
    }

    public Province createFromParcel(Parcel in) {
        Province bean = new Province();
        bean.PRONAME = in.readString();
        bean.PROCODE = in.readString();
        return bean;
    }
}
