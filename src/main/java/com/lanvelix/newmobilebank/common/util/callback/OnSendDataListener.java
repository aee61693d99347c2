package com.lanvelix.newmobilebank.common.util.callback;

import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 目的：接口，用户在新开web异步返回原页面
 * 
 */
public interface OnSendDataListener extends Parcelable
{
    /**
     * 
     * 方法的功能描述：返回值
     * 
     * @param jsonObject
     *            </br>
     * 
     */
    public abstract void onResult(JSONObject jsonObject);
}
