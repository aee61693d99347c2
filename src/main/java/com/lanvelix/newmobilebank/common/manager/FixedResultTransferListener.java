/*
 * A TransferListener whose onTransfer ignores its Gson argument and returns the JSONObject fixed
 * at construction, while it also holds on to the owning ActivityServlet.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.newmobilebank.common.util.callback.TransferListener;
import com.google.gson.JsonObject;

import org.json.JSONObject;

class FixedResultTransferListener implements TransferListener {
	
	final ActivityServlet servlet;
	private final JSONObject data; 
	
	FixedResultTransferListener(ActivityServlet servlet, JSONObject data) {
        this.servlet = servlet;
        this.data = data;
    }

	@Override
	public JSONObject onTransfer(JsonObject data) {
		return this.data;
	}

}
