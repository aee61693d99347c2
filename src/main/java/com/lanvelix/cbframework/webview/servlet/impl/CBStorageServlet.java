/*
 * Keeps key/value strings in an in-memory map owned by this servlet instance, read and written
 * through the "get" and "set" acts.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本地存储的servlet
 */
public class CBStorageServlet extends CBSingletonServletBase {

	private Map< String, String> store = new HashMap<String, String>();
	
	@Override
	public boolean handleRequest(CBServletRequest request,
			AbstractTask<JSONObject> task) throws Exception {
		String act = request.getParameter("act");
		JSONObject response = new JSONObject();
		
		// get
		if ("get".equals(act)) {
			JSONObject data = request.getData();
			String key = data.optString("key", null);
			String value = store.get(key);
			// An unknown key yields a null value, which JSONObject.put treats as removal, so the
			// response lacks "data".
			response.put("data", value);

		} 
		// set
		else if ("set".equals(act)) {
			JSONObject data = request.getData();
			String key = data.optString("key", null);
			// A set without "key" still succeeds without storing; a missing "value" stores null.
			if(key!=null) {
				String value = data.optString("value", null);
				store.put(key, value);
			}
		} else
			return false;

		task.success(response);
		
		return true;
	}

}
