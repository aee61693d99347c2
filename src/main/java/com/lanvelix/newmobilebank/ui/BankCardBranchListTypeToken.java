/*
 * Gson type token that lets BankCardBranchLoadTask parse the resultList JSON string into a List of
 * Branches.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Branches;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BankCardBranchListTypeToken extends TypeToken<List<Branches>> {
	final BankCardBranchLoadTask task;
	
	BankCardBranchListTypeToken(BankCardBranchLoadTask task) {
		this.task = task;
	}
}
