package com.lanvelix.cbframework.common.util;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.device.DeviceInfo;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用与设备信息。init()在框架初始化时(FrameworkManager2.init)调用，之后屏幕尺寸与换算可用。
 */
public class AppUtil {
    private static DisplayMetrics metrics;
    private static boolean initFinished;

    public static void init() {
        metrics = getApplication().getResources().getDisplayMetrics();
        initFinished = true;
    }

    public static boolean isInitFinished() {
        return initFinished;
    }

    private static Application getApplication() {
        return FrameworkManager2.getApplication();
    }

    /**
     * dp换算为像素(四舍五入)
     */
    public static int dip2px(float dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    /**
     * 文字大小(sp)按系统字体缩放的倒数换算，使文字不随系统字体设置变化
     */
    public static float scaleTextSize(float size) {
        return size * metrics.density / metrics.scaledDensity;
    }

    public static int getScreenWidth() {
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    public static String getClientType() {
        return "Android";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    public static String getMacAddress() {
        return DeviceInfo.getMacAddress();
    }

    /**
     * 第一个非回环的IPv4地址；没有时为null
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 崩溃报告中标识本设备的键
     */
    public static String getCrashReporterKey() {
        return FrameworkManager2.getDeviceKey();
    }

    /**
     * 有可用网络时才上传崩溃报告
     */
    public static boolean canUpload() {
        return FrameworkManager2.getNetworkState() > 0;
    }

    /**
     * 应用文件目录(内部存储)，不以"/"结尾
     */
    public static String getRootPath() {
        return getApplication().getFilesDir().getAbsolutePath();
    }

    public static String getFileRootPath() {
        return getRootPath();
    }

    /**
     * 应用在外部存储上的目录(不可用时为内部文件目录)，以"/"结尾
     */
    public static String getStoragePath() {
        File dir = getApplication().getExternalFilesDir(null);
        if (dir == null) {
            dir = getApplication().getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }
}
