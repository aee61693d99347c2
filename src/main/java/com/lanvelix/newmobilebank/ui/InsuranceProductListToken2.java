/*
 * Holds List<Map<String, String>> as a subclass type argument, so getType() gives Gson the full
 * generic type of a list of string maps.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class InsuranceProductListToken2 extends
        TypeToken<List<Map<String, String>>>
{
    final InsuranceProductQueryResultActivity activity;

    InsuranceProductListToken2(InsuranceProductQueryResultActivity
            activity)
    {
        super();
        this.activity = activity;
    }
}
