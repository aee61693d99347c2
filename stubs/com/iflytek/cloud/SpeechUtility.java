// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.SpeechUtility). Plain: it keeps the init parameters (appid=...); there is no
// engine to register with.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public String getParams() {
        return params;
    }
}
