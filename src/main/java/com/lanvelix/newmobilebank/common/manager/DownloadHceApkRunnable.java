/*
 * Runnable that downloads the HCE APK from the address in VersionManageUtil.hceVersionInfo, or
 * shows a toast when no address is there. In either case it then removes its task from
 * Parameters.taskMap.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.ApkLoaderUtil;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

class DownloadHceApkRunnable implements Runnable {

    final ActivityServlet outer;

    private final Context context;
    private final AbstractTask task;

    DownloadHceApkRunnable(ActivityServlet activityServlet, Context context, AbstractTask task) {
        outer = activityServlet;
        this.context = context;
        this.task = task;
    }

    public void run() {
        String downloadAddress = VersionManageUtil.hceVersionInfo.get("downloadAddress");
        // TextUtils.isEmpty counts both a missing key (null) and an empty string as no address, so
        // both lead to the toast.
        if (!TextUtils.isEmpty(downloadAddress)) {
            ApkLoaderUtil.loadApk(ResponseBundle.getInstance().getActivity(), downloadAddress, "examplebank_hce.apk");
        } else {
            ToastCreater.showToast(context,"下载地址获取失败");
        }

        // This runs after both branches, so the task entry is dropped whether the download started
        // or not.
        Parameters.taskMap.remove(task.getTaskId());
    }
}
