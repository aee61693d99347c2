/*
 * Captures the generic type List<Map<String,String>> so Gson can parse province query results into
 * it.
 */
package com.lanvelix.newmobilebank.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class ListMapTypeToken extends TypeToken<List<Map<String, String>>>{
	
	final ProvinceQueryTask task;
	
	ListMapTypeToken(ProvinceQueryTask task){
		this.task = task;
	}

}
