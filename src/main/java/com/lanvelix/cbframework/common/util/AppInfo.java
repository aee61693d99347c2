/*
 * Reports facts about the running app through static methods that share a Context from
 * FrameworkManager2.getApplication() and a PackageInfo read once when the class loads, so that
 * application must exist before the class is first used. The version getters read the cached
 * PackageInfo, isAppForeground queries ActivityManager, and installApk hands an APK file to the
 * system viewer.
 */
package com.lanvelix.cbframework.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanvelix.cbframework.FrameworkManager2;

import java.io.File;
import java.util.List;

public class AppInfo {
    private static Context context = FrameworkManager2.getApplication();
    private static PackageManager packageManager = context.getPackageManager();
    private static PackageInfo packageInfo;

    static {
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty PackageInfo, so the getters later return null for versionName
            // and 0 for versionCode instead of failing.
            packageInfo = new PackageInfo();
        }

    }

    /**
     * 获取当前应用的版本信息
     */
    public static String getVersionName() {
        return packageInfo.versionName;
    }

    /**
     * 获取当前应用的apk版本号
     */
    public static int getVersionCode() {
        return packageInfo.versionCode;
    }

    /**
     * 判断app是否位于前台
     *
     * @return true :位于前台， false:位于后台
     */
    public static boolean isAppForeground() {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();

        if (appProcesses != null) {

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // A process counts only if its name equals the package name exactly and its
                // importance is IMPORTANCE_FOREGROUND; a null process list yields false.
                if (appProcess.processName.equals(context.getPackageName())
                        && appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }


    public static void installApk(File file) {
        if (null != file && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; a null or missing file starts nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");//安装的类型
            context.startActivity(intent);
        }
    }

}
