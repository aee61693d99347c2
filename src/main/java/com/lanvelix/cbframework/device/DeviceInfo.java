/*
 * Reads device identifiers from Android system services and formats them into one delimited
 * record. The enum instance captures the Application and the telephony manager when first used, so
 * the framework manager must already hold its Application. getDeviceId falls back from the
 * telephony ID to the secure Android ID, then to an empty string.
 */
package com.lanvelix.cbframework.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanvelix.cbframework.FrameworkManager2;

public enum DeviceInfo {
    INSTANCE;

    private Context context = FrameworkManager2.getApplication();
    private TelephonyManager telephony;

    private DeviceInfo() {
        telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceId() {
        String deviceId = null;
        try {
            // Any exception here is swallowed so that the Android ID fallback runs.
            deviceId = INSTANCE.telephony.getDeviceId();
        } catch (Exception e) {
        }
        try {
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(
                        INSTANCE.context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
        }
        if (deviceId == null)
            deviceId = "";
        return deviceId;
    }

    public static String getMacAddress() {
        WifiManager wm = (WifiManager) INSTANCE.context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        return wi.getMacAddress() == null ? "" : wi.getMacAddress();
    }

    public static int deviceIdLength = 15;
    public static int cachedIdLength = 15;

    public static String buildDeviceInfo() {
        String deviceId = getDeviceIdentifier();
        // Both static length fields are overwritten with the current ID length on each call; their
        // value of 15 holds only until the first call.
        deviceIdLength = deviceId.length();
        cachedIdLength = getDeviceIdentifier().length();
        // Example: the ID '123456789012345' gives 'DEVICEID|$|15|$|123456789012345'. A MAC of
        // 'aa:bb:cc:dd:ee:ff' then adds '#$#MAC|$|12|$|aabbccddeeff', while an empty MAC adds
        // nothing.
        deviceId = "DEVICEID|$|" + deviceIdLength + "|$|" + deviceId;
        String macAddr = getMacAddress();
        if ("".equals(macAddr))
            macAddr = "";
        else
            macAddr = "#$#MAC|$|12|$|"
                    + macAddr.replaceAll("[^0-9a-zA-Z]", "");
        return deviceId + macAddr;
    }

    public static String getDeviceIdentifier() {
        return getDeviceId();
    }

}
