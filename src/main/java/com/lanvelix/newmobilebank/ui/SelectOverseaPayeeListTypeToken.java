/*
 * Gson TypeToken subclass that fixes List<OverseasPagee> as its generic supertype.
 * SelectOverseaPayeeLoadTask uses getType() from it.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SelectOverseaPayeeListTypeToken extends TypeToken<List<OverseasPagee>>{
	private final SelectOverseaPayeeLoadTask task;
	
	SelectOverseaPayeeListTypeToken(SelectOverseaPayeeLoadTask task){
		this.task = task;
	}
}
