/*
 * Gson type token that lets BankAndCardCityLoadTask parse resultList into a list of string maps,
 * one per city.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class BankAndCardCityLoadTypeToken extends TypeToken<List<Map<String, String>>> {
	final BankAndCardCityLoadTask task;
	
	BankAndCardCityLoadTypeToken(BankAndCardCityLoadTask task) {
		this.task = task;
	}
}
