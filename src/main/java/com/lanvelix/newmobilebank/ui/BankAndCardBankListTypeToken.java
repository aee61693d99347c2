/*
 * Gson type token that lets BankAndCardBankLoadTask parse the resultList JSON string into a List
 * of Bank.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Bank;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BankAndCardBankListTypeToken extends TypeToken<List<Bank>> {
	final BankAndCardBankLoadTask task;
	
	BankAndCardBankListTypeToken(BankAndCardBankLoadTask task) {
		this.task = task;
	}
}
