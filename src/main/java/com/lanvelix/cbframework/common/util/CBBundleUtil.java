/*
 * Declares a private Parcelable whose describeContents reports no special contents and whose
 * writeToParcel writes nothing.
 */
package com.lanvelix.cbframework.common.util;

import android.os.Parcel;
import android.os.Parcelable;

public class CBBundleUtil {


    private static class FakeParcelable implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

}
