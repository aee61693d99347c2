/*
 * Wraps a context's Resources to look up colors and pixel dimensions by resource id; construction
 * rejects a null context.
 */
package com.talvivex.android.libtc.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceHelper {

    private Resources resources;
    private Context context;

    public ResourceHelper(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!");
        }
        this.context = context;
        this.resources = context.getResources();
    }

    public int getColor(int resId) {
        return resources.getColor(resId);
    }

    public int getDimension(int resId) {
        // The dimension is converted to whole pixels for the display density, so 16dp at density
        // 2.0 gives 32.
        return resources.getDimensionPixelSize(resId);
    }


}
