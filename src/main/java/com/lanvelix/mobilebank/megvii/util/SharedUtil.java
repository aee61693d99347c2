package com.lanvelix.mobilebank.megvii.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 字符串键值的本地存储（SharedPreferences）。
 */
public class SharedUtil {

	private static final String SHARED_NAME = "SharedUtil";

	private final Context context;

	public SharedUtil(Context context) {
		this.context = context;
	}

	public void saveStringValue(String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	/** Null when nothing was saved under the key. */
	public String getStringValueByKey(String key) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}
}
