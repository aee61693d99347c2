/*
 * Captures List<Pagee> as a generic Type so Gson in QueryPayeeRunnable can parse resultList; outer
 * is stored but never read.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PayeeListTypeToken4 extends TypeToken<List<Pagee>> {

    final QueryPayeeRunnable outer;

    PayeeListTypeToken4(final QueryPayeeRunnable outer) {
        this.outer = outer;
    };
}
