// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// Utils: dp conversion and the price format. Real.
package a.a.a.a.a.j;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;

public final class i {

    private static DisplayMetrics metrics;
    private static DecimalFormat priceFormat = new DecimalFormat("##0.00");

    private i() {
    }

    public static void a(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /** dp to px; before a(Context) the value is returned unchanged. */
    public static float c(float dp) {
        if (metrics == null) {
            return dp;
        }
        return dp * metrics.density;
    }

    public static synchronized void a(DecimalFormat format) {
        priceFormat = format;
    }

    public static synchronized String a(float price) {
        return priceFormat.format(price);
    }
}
