// Stand-in for the Megvii ID-card library's resource class (com.megvii.idcardlib.R): its ids are the app's.
package com.megvii.idcardlib;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = com.garretor.bank.mobile.R.drawable.ic_launcher;
    }

    public static final class string {
        public static final int app_name = com.garretor.bank.mobile.R.string.app_name;
    }
}
