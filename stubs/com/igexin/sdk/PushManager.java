// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager). Plain: there is no push service here,
// so no client id is ever assigned (getClientid gives null); it keeps the tags it is given.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    /** Result of setTag: accepted. */
    public static final int TAG_SUCCESS = 0;
    /** Result of setTag before initialize. */
    public static final int TAG_NOT_INITIALIZED = 1;

    private static final String VERSION = "stand-in";
    private static PushManager instance;

    private boolean initialized = false;
    private Tag[] tags = new Tag[0];

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public String getVersion(Context context) {
        return VERSION;
    }

    /** No push service: no client id. */
    public String getClientid(Context context) {
        return null;
    }

    public int setTag(Context context, Tag[] tags) {
        if (!initialized) {
            return TAG_NOT_INITIALIZED;
        }
        this.tags = tags == null ? new Tag[0] : tags.clone();
        return TAG_SUCCESS;
    }

    public Tag[] getTags() {
        return tags;
    }
}
