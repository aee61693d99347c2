/*
 * Gson type token that lets BankCardCityQueryTask parse resultList into a list of string maps.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class BankCardCityQueryTypeToken extends TypeToken<List<Map<String,String>>> {
	final BankCardCityQueryTask task;
	
	BankCardCityQueryTypeToken(BankCardCityQueryTask task) {
		this.task = task;
	}
}
