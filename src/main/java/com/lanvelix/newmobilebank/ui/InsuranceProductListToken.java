/*
 * Captures the generic type List<Map<String, String>> in a subclass, so Gson's getType() returns
 * it with its type arguments intact.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class InsuranceProductListToken extends
        TypeToken<List<Map<String, String>>>
{
    final InsuranceProductQueryResultActivity activity;

    InsuranceProductListToken(InsuranceProductQueryResultActivity
            activity)
    {
        super();
        this.activity = activity;
    }
}
