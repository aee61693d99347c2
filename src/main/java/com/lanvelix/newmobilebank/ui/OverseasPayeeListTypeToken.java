/*
 * Subclassing TypeToken captures List<OverseasPagee>, so getType lets Gson build payee objects
 * from the resultList JSON.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class OverseasPayeeListTypeToken extends TypeToken<List<OverseasPagee>> {
    final QueryOverseaPayeeListRunnable parent;

    OverseasPayeeListTypeToken(QueryOverseaPayeeListRunnable runnable) {
        this.parent = runnable;
    }
}
