/*
 * Inflates a layout or finds a child view and returns it, with an unchecked cast, as whatever type
 * the caller assigns.
 */
package com.talvivex.android.libtc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewInflater {

    public static <T> T inflate2(Context context, int resId) {
        // With a null root, the layout root's own layout parameters are not applied.
        return (T) LayoutInflater.from(context).inflate(resId, null, false);
    }

    public static <T> T findView(View parent, int resId) {
        return (T) parent.findViewById(resId);
    }

}
