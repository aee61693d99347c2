/*
 * Shared JSONObject-backed get and put; data stays null until a subclass sets it, and while null
 * getString returns the default and putValue returns false.
 */
package com.lanvelix.cbframework.storage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStorage implements Storage {
	/**
	 * JSON数据
	 */
	protected JSONObject data;

	@Override
	public String getString(String key, String defaultValue) {
		return data != null ? data.optString(key, defaultValue) : defaultValue;
	}

	@Override
	public boolean putValue(String key, Object value) {
		if (data != null) {
			try {
				data.put(key, value);
				return true;
			} catch (JSONException e) {
			}
		}
		return false;
	}
}
