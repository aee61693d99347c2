/*
 * Gson TypeToken subclass that fixes List<Pagee> as its generic supertype. Its getType() returns
 * the parameterized list type needed to parse domestic payee JSON.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PayeeListTypeToken2 extends TypeToken<List<Pagee>>{
    private final PayeeLoadRunnable loadRunnable;
    
    PayeeListTypeToken2(PayeeLoadRunnable payeeLoadRunnable) {
        this.loadRunnable = payeeLoadRunnable;
    }
}
