/*
 * Captures List<Map<String, String>> so ProductQueryTask can pass getType() to Gson's fromJson.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class ProductQueryTypeToken extends
        TypeToken<List<Map<String, String>>>
{
    final ProductQueryTask task;

    ProductQueryTypeToken(ProductQueryTask productQueryTask)
    {
        super();
        task = productQueryTask;
    }
}
