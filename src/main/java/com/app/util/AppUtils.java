/*
 * Static helpers that cut byte arrays to a maximum length, read the app's version name, name the
 * active network and gzip bytes. Lookup failures are logged through Logger and returned as an
 * empty string, not thrown.
 */
package com.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class AppUtils {
	
	
	/**
	 * Returns the same array when its length is at most maxlen, otherwise a new copy of its first
	 * maxlen bytes. For example, 10 bytes with maxlen 4 gives a copy of bytes 0 to 3.
	 */
	public static byte[] truncate(byte[] bytes , int maxlen){
		if(bytes == null)throw new IllegalArgumentException("empty bytes");
		if(bytes.length > maxlen)
		{
			byte[] new_bytes = new byte[maxlen];
			System.arraycopy(bytes, 0, new_bytes, 0, maxlen);
			return new_bytes;
		}
		
		return bytes;
	}
	
	/**
	 * Returns an empty string when the package info or its versionName is null, or when the lookup
	 * throws.
	 */
	public static String getAppVersion(Context ctx) {
		String version = "";
		try 
		{
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packageInfo == null) 
				return "";
			version = ((null == packageInfo.versionName) ? "" : packageInfo.versionName);
		} 
		catch (Exception e) 
		{
			Logger.logException(e);
		}

		return version;
	}
	
	/**
	 * Returns "WIFI" only for a Wi-Fi connection. A mobile connection of any subtype, any other
	 * type, no connectivity service, no active network or an exception all end with an empty
	 * string.
	 */
	public static String getNetworkType(Context ctx) 
	{
		String net_type = "";
		try 
		{
			ConnectivityManager conMan = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (conMan == null) 
				return net_type;

			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			if (netInfo == null) 
				return net_type;

			int nType = netInfo.getType();
			if (ConnectivityManager.TYPE_WIFI == nType) 
			{
				net_type = "WIFI";
			} 
			else if (nType == ConnectivityManager.TYPE_MOBILE) 
			{
				int nSType = netInfo.getSubtype();
				switch (nSType) 
				{
				case TelephonyManager.NETWORK_TYPE_CDMA:
					net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
                    net_type = "";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
                    net_type = "";
					break;
				default:
                    net_type = "";
				}
			} 
			else
				net_type = "";
		} 
		catch (Exception e) 
		{
			Logger.logException(e);
			net_type = "";
		}

		return net_type;
	}
	
	/**
	 * Null or empty input is rejected before any stream is made.
	 */
	public static byte[] gzipCompress(byte[] str) throws IOException {  
		if (str == null || str.length == 0) {  
		    throw new IllegalArgumentException("empty str");
		}  
		ByteArrayOutputStream out = new ByteArrayOutputStream();  
		GZIPOutputStream gzip = new GZIPOutputStream(out);  
		gzip.write(str);  
		// Closing the gzip stream writes the remaining compressed data and trailer, so it must
		// happen before the buffer is read, or the result is incomplete.
		gzip.close();  
		return out.toByteArray();  
	}  
	

}
