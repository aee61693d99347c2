/*
 * Captures the generic type List<Map<String, String>> so Gson can parse the province list; the
 * task field is only stored.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class BankCardListTypeToken extends TypeToken<List<Map<String, String>>> {
	final BankCardListTask task;

	BankCardListTypeToken(BankCardListTask task){
		this.task = task;
	}
}
