/*
 * Supplies the web view keyboard configuration as a JSON object with one field, "random", copied
 * from the stored MOBILEBANK_KEYBOARD_IS_RANDOM setting.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.cbframework.webview.CBWebviewKeyboardListener;

import org.json.JSONException;
import org.json.JSONObject;

class KeyboardConfigListener implements CBWebviewKeyboardListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;
    
    KeyboardConfigListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }
    @Override
    public JSONObject getConfig()
    {
        JSONObject json = new JSONObject();
        try
        {
            // The value is read with getString, so "random" holds text, and "false" is used when
            // nothing is stored.
            json.put("random", StorageRegistry.getString("MOBILEBANK_KEYBOARD_IS_RANDOM","false"));
        }
        catch (JSONException e)
        {
        }
        // If put throws, the empty object is still returned.
        return json;
    }
}
