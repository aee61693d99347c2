/*
 * Opens a shared-preferences file from a non-null context; mode 0 is Context.MODE_PRIVATE.
 */
package com.talvivex.android.libtc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalPrefs {

    private SharedPreferences preferences;

    public LocalPrefs(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!");
        }
        preferences = context.getSharedPreferences("sdf9xl", 0);
    }

}
