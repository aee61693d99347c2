/*
 * Subclassing TypeToken fixes List<Map<String, String>> in the superclass signature, so getType()
 * can hand Gson that exact generic type.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class InsuranceProductListToken3 extends
        TypeToken<List<Map<String, String>>>
{
    final InsuranceProductQueryResultActivity activity;

    InsuranceProductListToken3(InsuranceProductQueryResultActivity
            activity)
    {
        super();
        this.activity = activity;
    }
}
