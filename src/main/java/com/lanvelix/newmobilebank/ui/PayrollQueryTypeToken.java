/*
 * A Gson TypeToken for List<Map<String, String>> that holds a MyPayrollQueryTypeResultActivity
 * reference; the constructor only stores it.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class PayrollQueryTypeToken extends TypeToken<List<Map<String, String>>> {
	final MyPayrollQueryTypeResultActivity activity;

	PayrollQueryTypeToken(final MyPayrollQueryTypeResultActivity activity) {
		this.activity = activity;
	}

}
