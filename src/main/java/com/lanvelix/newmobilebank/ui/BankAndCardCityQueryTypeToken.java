/*
 * Gson type token that lets BankAndCardCityQueryTask parse resultList into a list of string maps.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class BankAndCardCityQueryTypeToken extends TypeToken<List<Map<String,String>>> {
	final BankAndCardCityQueryTask task;
	
	BankAndCardCityQueryTypeToken(BankAndCardCityQueryTask task) {
		this.task = task;
	}
}
