package com.lanvelix.newmobilebank.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanvelix.newmobilebank.common.ApplicationExtension;

/**
 * @ClassName: PhoneUtil
 * @Description: SharedPreferences存取及屏幕密度相关工具
 * 
 */
public class PhoneUtil {
	/**
	 * The context is read once at class initialisation. Later changes to
	 * ApplicationExtension.getInstance() are not seen.
	 */
	private static Context mContext = ApplicationExtension.getInstance();

	/**
	 * 
	 * @Title: getValueFromSharedPreferences
	 * @Description: 从SharedPreferences中取值
	 * @param: @param key
	 * @param: @param value 默认值
	 * @return: String
	 */
	public static String getValueFromSharedPreferences(String key, String value) {
		// Every method uses the default SharedPreferences file, so all keys share that one
		// namespace.
		return PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getString(key, value);
	}

	/**
	 * 
	 * @Title: getValueFromSharedPreferences
	 * @Description: 从SharedPreferences中取值
	 * @param: @param key
	 * @param: @param value 默认值
	 * @return: long
	 */
	public static long getValueFromSharedPreferences(String key, long value) {
		// Reading a key stored with another type throws ClassCastException. The default value is
		// returned only when the key is absent.
		return PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getLong(key, value);
	}

	/**
	 * 
	 * @Title: getValueFromSharedPreferences
	 * @Description: 从SharedPreferences中取值
	 * @param: @param key
	 * @param: @param value 默认值
	 * @return: boolean
	 */
	public static boolean getValueFromSharedPreferences(String key, boolean value) {
		return PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getBoolean(key, value);
	}

	/**
	 * 
	 * @Title: saveValueToSharedPreferences
	 * @Description: 向SharedPreferences中存值
	 * @param: @param key
	 * @param: @param value
	 * @return: void 返回类型
	 */
	public static void saveValueToSharedPreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext
				.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes to disk synchronously on the calling thread. Its success result is
		// ignored.
		editor.commit();
	}

	/**
	 * 
	 * @Title: saveValueToSharedPreferences
	 * @Description: 向SharedPreferences中存值
	 * @param: @param key
	 * @param: @param value
	 * @return: void 返回类型
	 */
	public static void saveValueToSharedPreferences(String key, long value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext
				.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 
	 * @Title: saveValueToSharedPreferences
	 * @Description: 向SharedPreferences中存值
	 * @param: @param key
	 * @param: @param value
	 * @return: void 返回类型
	 */
	public static void saveValueToSharedPreferences(String key, boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext
				.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Returns the raw dpi value, for example 160 or 240, not a scale factor.
	 */
	public static int getDensity() {
		return mContext.getResources().getDisplayMetrics().densityDpi;
	}

	public static String getHomeImageSize() {
		int density = mContext.getResources().getDisplayMetrics().densityDpi;
		String size = "_ANDROID_HOME_B.png";
		// Up to 140 dpi selects S (for example 120), up to 200 selects M (for example 160), and
		// anything above selects B (for example 213 or 240).
		if (density <= 140) {
			size = "_ANDROID_HOME_S.png";
		} else if (density <= 200) {
			size = "_ANDROID_HOME_M.png";
		} else {
			size = "_ANDROID_HOME_B.png";
		}
		return size;
	}

	/**
	 * Uses the same dpi bands as getHomeImageSize but with the list image suffixes.
	 */
	public static String getImageSize() {
		int density = mContext.getResources().getDisplayMetrics().densityDpi;
		String size = "_ANDROID_LIST_B.png";
		if (density <= 140) {
			size = "_ANDROID_LIST_S.png";
		} else if (density <= 200) {
			size = "_ANDROID_LIST_M.png";
		} else {
			size = "_ANDROID_LIST_B.png";
		}
		return size;
	}
}
