/*
 * Holds an action name and its JSON payload; the getters return an empty string or an empty JSON
 * object instead of null.
 */
package com.talvivex.android.action;

import org.json.JSONObject;

/**
 * App action data structure.
 */
public class ActionData {
    public String action;
    public JSONObject data;

    public String getAction() {
        return action == null ? "" : action;
    }

    public JSONObject getData() {
        return data == null ? new JSONObject() : data;
    }
}
