/*
 * Keeps List<Map<String, String>> as a runtime type so Gson can parse a JSON array of string maps.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class DetailsResultListType extends TypeToken<List<Map<String, String>>> {

    DetailsResultListType(DetailsQueryResultActivity activity) {
    }

}
