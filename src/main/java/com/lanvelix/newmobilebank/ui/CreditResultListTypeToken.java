/*
 * Subclassing TypeToken captures ArrayList<Map<String, String>>, so getType gives Gson the full
 * generic type for parsing.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

class CreditResultListTypeToken extends TypeToken<ArrayList<Map<String, String>>> {
    final LoadCreditResultRunnable parent;

    CreditResultListTypeToken(LoadCreditResultRunnable loadCreditResultRunnable) {
        this.parent = loadCreditResultRunnable;
    }
}
