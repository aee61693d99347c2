/*
 * Captures List<Country> as a generic Type so Gson in QueryCountryListRunnable can build the
 * country list; outer is stored but never read.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Country;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CountryListTypeToken2 extends TypeToken<List<Country>> {

    final QueryCountryListRunnable outer;

    CountryListTypeToken2(final QueryCountryListRunnable outer) {
        this.outer = outer;
    }
};
