/*
 * A Gson TypeToken for List<Map<String, String>> tied to OverseaPayeeHMessageTypeActivtiy; the
 * constructor only stores the activity.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class OverseaPayeeTypeToken extends TypeToken<List<Map<String, String>>> {
	final OverseaPayeeHMessageTypeActivtiy activity;

	OverseaPayeeTypeToken(final OverseaPayeeHMessageTypeActivtiy activity) {
		this.activity = activity;
	}
}
