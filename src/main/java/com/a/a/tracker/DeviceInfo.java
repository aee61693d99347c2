package com.a.a.tracker;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.app.config.AppSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Device parameters sent with every record as the basic info. Collected once; later calls reuse
 * cachedParams.
 */
public class DeviceInfo {

	static Map<String, String> cachedParams = null;

	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public Map<String, String> getDeviceParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("SDKTYPE", "android");
		params.put("APPKEY", context.getPackageName());
		params.put("CHANEL", AppSettings.channel);
		params.put("SDKVERSION", String.valueOf(Build.VERSION.SDK_INT));
		params.put("OSTYPE", "android");
		params.put("OSVERSION", Build.VERSION.RELEASE);
		params.put("DEVICEMODEL", Build.MODEL);
		params.put("DEVICEBRAND", Build.BRAND);
		params.put("ISROOT", isRooted() ? "1" : "0");
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		params.put("RESOLUTION", dm.widthPixels + "*" + dm.heightPixels);
		Locale locale = Locale.getDefault();
		params.put("COUNTRY", locale.getCountry());
		params.put("LANGUAGE", locale.getLanguage());
		params.put("TIMEZONE", TimeZone.getDefault().getID());

		String imei = "";
		String carrier = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			carrier = tm.getNetworkOperatorName();
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				// no READ_PHONE_STATE permission: sent empty
			}
		}
		params.put("IMEI", imei == null ? "" : imei);
		params.put("CARRIER", carrier == null ? "" : carrier);

		cachedParams = params;
		return params;
	}

	private static boolean isRooted() {
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}
}
