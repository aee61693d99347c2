package com.lanvelix.newmobilebank.common.util.callback;

import java.util.Map;

public interface ResponseListener
{
    /**
     * Receives a response as string key/value pairs.
     */
    public void onResponse(Map<String, String> responseMap);
}
