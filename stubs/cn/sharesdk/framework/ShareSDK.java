// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK). Plain: no vendor platforms to register;
// sharing goes through OnekeyShare to Android's ACTION_SEND.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static boolean started = false;

    public static void initSDK(Context context) {
        started = true;
    }

    public static void stopSDK(Context context) {
        started = false;
    }

    public static boolean isStarted() {
        return started;
    }
}
