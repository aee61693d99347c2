/*
 * Keeps process-wide settings as public static fields that any code can read or overwrite without
 * locking. They cover device and session identity, extra request parameters, the last known
 * location and address parts, and the key names used to label those values.
 */
package com.app.config;

import android.content.Context;

import java.util.HashMap;

public class AppSettings {
	
	public static boolean enabled = true;
	public static String deviceId = "";
	public static String deviceToken = "";
	public static String userAgent = "";
	/**
	 * A single shared map instance, so entries put by one caller are seen by every other caller.
	 */
	public static HashMap<String, String> extraParams = new HashMap<String, String>();
	public static String channel = "";
	public static Context context = null;
	public static String errorMessageKey = "errmsg";
	public static double lastLatitude = 0.0;
	public static double lastLongitude = 0.0;
	public static String sessionIdKey = "session-id";
	public static String sessionId = "";
	public static boolean locationEnabled = true;
	public static String locationIntentKey = "locationIntent";
	public static String latitudeKey = "latitude";
	public static String longitudeKey = "longitude";
	public static String city = "";
	public static String address = "";
	
	public static String province = "";
	public static String district = "";
	public static String street = "";
	public static String cellId = "";
	public static String bankName = "samplecorp";
	
	public static String lastError = "";
	
}
