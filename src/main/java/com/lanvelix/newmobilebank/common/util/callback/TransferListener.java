package com.lanvelix.newmobilebank.common.util.callback;

import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Takes a Gson JsonObject and returns an org.json JSONObject. The two types are not
 * interchangeable, so implementers convert between them.
 */
public interface TransferListener
{
    /**
     * 
     * 方法的功能描述：处理传入的数据并返回结果
     * 
     * @param returnJson
     *            </br>
     * 
     */
    public abstract JSONObject onTransfer(JsonObject returnJson);
}
