package com.lanvelix.newmobilebank.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: Province
 * @Description: 省份
 */
public class Province implements Parcelable {
    /**
     * Both values are plain strings; null is allowed and survives parcelling.
     */
    String PRONAME; // 省名
    String PROCODE; // 省代码

    /**
     * Android reads this public static CREATOR field by name when unparcelling a Province.
     */
    public static Parcelable.Creator<Province> CREATOR = new ProvinceCreator();

    /**
     * Needed by ProvinceCreator, which creates an empty Province and then fills its fields.
     */
    public Province() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the name first, then the code. ProvinceCreator reads them in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PRONAME);
        dest.writeString(PROCODE);
    }

    /**
     * Get PRONAME
     * 
     * @return PRONAME 省名
     */
    public String getPRONAME() {
        return PRONAME;
    }

    /**
     * Set PRONAME
     * 
     * @param args_PRONAME
     *            省名
     */
    public void setPRONAME(String args_PRONAME) {
        PRONAME = args_PRONAME;
    }

    /**
     * Get PROCODE
     * 
     * @return PROCODE 省代码
     */
    public String getPROCODE() {
        return PROCODE;
    }

    /**
     * Set PROCODE
     * 
     * @param args_PROCODE
     *            省代码
     */
    public void setPROCODE(String args_PROCODE) {
        PROCODE = args_PROCODE;
    }

    /**
     * @return the cREATOR
     */
    public static Parcelable.Creator<Province> getCreator() {
        return CREATOR;
    }

}
