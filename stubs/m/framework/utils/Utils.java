// Stand-in for ShareSDK's MobTools (m.framework.utils.Utils): string test. Real.
package m.framework.utils;

public class Utils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
