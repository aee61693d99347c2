package com.lanvelix.newmobilebank.bean;

import org.json.JSONObject;

/*
 * 文件名：com.lanvelix.newmobilebank.bean.BaseBean.java
 * 功能： Bean基类
 */

public abstract class BaseBean {

    /**
     * 利用JSONObject对象初始化Bean
     * @param jsonObject
     */
    public abstract void parseJSONObject(JSONObject jsonObject);
}
