/*
 * Captures the generic type List<Bank> for Gson when BankListTask parses resultList; the task
 * field is only stored.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Bank;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BankListTypeToken extends TypeToken<List<Bank>> {
	final BankListTask task;

	BankListTypeToken(BankListTask task){
		this.task = task;
	}
}
