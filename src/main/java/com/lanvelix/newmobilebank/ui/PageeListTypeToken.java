/*
 * Gson type token for List<Pagee>, so a JSON array can be deserialized into payee objects despite
 * generic type erasure.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PageeListTypeToken extends TypeToken<List<Pagee>> {

	final PayeeRequestRunnable payeeRequestRunnable;

	PageeListTypeToken(PayeeRequestRunnable payeeRequestRunnable) {
		this.payeeRequestRunnable = payeeRequestRunnable;
	}
}
