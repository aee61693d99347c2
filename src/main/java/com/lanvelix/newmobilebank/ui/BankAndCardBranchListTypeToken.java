/*
 * Gson type token that lets BankAndCardBranchLoadTask parse the resultList JSON string into a List
 * of Branches.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Branches;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BankAndCardBranchListTypeToken extends TypeToken<List<Branches>> {
	final BankAndCardBranchLoadTask task;
	
	BankAndCardBranchListTypeToken(BankAndCardBranchLoadTask task) {
		this.task = task;
	}
}
