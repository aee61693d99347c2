/*
 * Gson type token that lets BankAndCardProvinceLoadTask parse resultList into a list of string
 * maps, one per province.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class BankAndCardProvinceListTypeToken  extends TypeToken<List<Map<String, String>>> {
	final BankAndCardProvinceLoadTask task;
	
	BankAndCardProvinceListTypeToken(BankAndCardProvinceLoadTask task) {
		this.task = task;
	}
}
