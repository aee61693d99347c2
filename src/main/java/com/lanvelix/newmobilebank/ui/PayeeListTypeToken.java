/*
 * Subclasses Gson's TypeToken so that getType returns the generic List<Pagee> type
 * PayeeListRequestTask needs to parse resultList.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PayeeListTypeToken extends TypeToken<List<Pagee>> {
    final PayeeListRequestTask owner;

    PayeeListTypeToken(PayeeListRequestTask owner) {
        this.owner = owner;
    }
}
