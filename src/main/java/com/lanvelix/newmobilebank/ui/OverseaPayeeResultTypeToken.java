/*
 * Subclassing TypeToken lets getType() keep the List<Map<String, String>> generic type for Gson.
 * The constructor only stores the activity.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class OverseaPayeeResultTypeToken extends TypeToken<List<Map<String, String>>> {
	final OverseaPayeeQueryResultActivity activity;

	OverseaPayeeResultTypeToken(final OverseaPayeeQueryResultActivity activity) {
		this.activity = activity;
	}

}
