/*
 * Two jobs hang off the activity lifecycle: timing each screen and reporting a "pageleave" event
 * to EventTracker, and keeping the downloaded allmenu.xml in step with the server after the app
 * comes back from the background or a dark screen. onActivityStopped sets isCheckUpdate, and the
 * next onActivityResumed clears it and calls updateAllMenuFile. That method sends the local file's
 * MD5 on a download thread. If the server hash differs, downloadAllMenuFile fetches allmenu1.xml,
 * checks its MD5 and copies it over allmenu.xml, then prunes menu elements, fetches icons and
 * compares menus. A null reply registers initResultListener and starts a session handshake, and
 * that listener runs the update again when the handshake finishes.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.a.a.tracker.EventTracker;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.Md5Util;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.communication.DownloadListener2;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.mobilebank.activity.login.LockScreentActivity;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;
import com.lanvelix.newmobilebank.ui.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityLifecycleCallbackImp implements Application.ActivityLifecycleCallbacks {

    /**
     * Static and assigned on every updateAllMenuFile call; downloadAllMenuIcon and the download
     * callback read it, so they depend on that method having run first.
     */
    static Application mApplication = null;
    /**
     * Set by updateAllMenuFile to the temporary allmenu1.xml path and read again in the download's
     * onFinish.
     */
    String downLoadPath;
    private long enterTime; // 当前业务的进入时间 页面停留时间的时间戳
    private long leaveTime; // 当前业务的离开时间 页面停留时间的时间戳
    /**
     * Keyed by Activity instance so two live instances of one screen keep separate start times;
     * entries are added on create and removed on destroy.
     */
    private final Map<Activity, Long> enterTimes = new HashMap<Activity, Long>();
    /**
     * 是否需要进行检测
     */
    private boolean isCheckUpdate = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * runnables posted from the download pool run on that thread.
     */
    Handler handler = new Handler();

    @Override
    public void onActivityStopped(Activity activity) {
        // Going to the background both schedules a menu check for the next resume and, when
        // gesture lock applies, brings up the lock screen.
        if (Util.isApplicationBroughtToBackground(ApplicationExtension.getInstance())) {//如果在后台
            isCheckUpdate = true;

            // This triple condition (gesture flag "1", logged in, show-gesture flag) gates every
            // lock-screen step in this class.
            if ("1".equals(Parameters.userInfo.getGestureFlg()) && Parameters.userInfo.getLoginFlag() && Parameters.userInfo.getShowGestureFlag()) {
                dispatcherActivity(MainActivity.getAppContext(), LockScreentActivity.class);
            }
        } else {

            // Staying in the foreground with the screen off or locked also counts as a reason to
            // recheck on resume.
            if (!(Util.screenStatus(ApplicationExtension.getInstance()))) {//如果锁屏或者黑屏
                isCheckUpdate = true;
            }

        }

        JSONArray array = new JSONArray();
        Map<String, Object> map = new HashMap<String, Object>();
        leaveTime = System.currentTimeMillis();//离开时间
        // With no recorded entry, enterTime keeps whatever value it last held from any activity,
        // so the duration is measured from that time.
        Long createdTime = enterTimes.get(activity);
        if (createdTime != null) {
            enterTime = createdTime;
        }
        // enterTime is the creation time recorded for this activity in onActivityCreated, so this
        // is the time since it was created. Example: enterTime 1000 and leaveTime 4500 give "3500".
        long duration = leaveTime - enterTime;//停留时间length

        // The page name is the "pagename" attribute of the entry matching the activity's simple
        // class name, falling back to the class name itself.
        Node eLementById = PageNameParseUtil.getInstance().getELementById(ApplicationExtension.getInstance(), activity.getClass().getSimpleName());
        String pageName = "";
        if (eLementById != null) {
            pageName = ((Element) eLementById).attributeValue("pagename");
        } else {
            pageName = activity.getClass().getSimpleName();
        }

        // Array order is name, duration, enter time; an empty name is sent as "undefined".
        // Example: "Login", "3500", "1000".
        array.put(Util.isEmpty(pageName) ? "undefined" : pageName);
        array.put(duration + "");
        array.put(enterTime + "");
        map.put("event", "pageleave");
        map.put("duration", duration + "");
        map.put("activities", array);
        EventTracker.track(map, null);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        enterTime = System.currentTimeMillis();
        // Both the shared field and the per-activity map are updated, so a stop without a map
        // entry still finds a start time.
        enterTimes.put(activity, enterTime);

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry stops the map from holding destroyed activities and their views.
        enterTimes.remove(activity);
    }

    /**
     * Registered only when the menu request returns null, just before a handshake is started.
     */
    FrameworkCallback.SessionCallback initResultListener = new FrameworkCallback.SessionCallback() {

        @Override
        public void onSessionEvent(int event, Object object) {
            if (event == 3004) {// 初始化成功
                // The listener removes itself on either handled event, so each handshake drives at
                // most one retry.
                FrameworkManager2.removeCallback(initResultListener);
                if ("1".equals(Parameters.userInfo.getGestureFlg()) && Parameters.userInfo.getLoginFlag() && Parameters.userInfo.getShowGestureFlag()) {
                    // The menu update runs again, then the framework is re-initialised from the
                    // lock screen toward MainActivity before the progress dialog is hidden.
                    updateAllMenuFile();
                    Parameters.gestureFlgTimeOut = true;
                    Util.reInitFramework(LockScreentActivity.getInstance(), MainActivity.class);
                    ProgressDialogCreater.hideProgressDialog();
                } else {
                    updateAllMenuFile();
                }

            } else if (event == 3005) {// 初始化失败
                FrameworkManager2.removeCallback(initResultListener);
                ProgressDialogCreater.hideProgressDialog();
                if ("1".equals(Parameters.userInfo.getGestureFlg()) && Parameters.userInfo.getLoginFlag() && Parameters.userInfo.getShowGestureFlag()) {
                    DialogCenter.showMessageDialogWithAlert(LockScreentActivity.getInstance(), "无法连接到服务器，请检查网络再试...");
                }

            }

        }


    };

    @Override
    public void onActivityResumed(final Activity activity) {
        // The flag is consumed at once, so only the first resume after a background or screen-off
        // stop triggers a check.
        if (isCheckUpdate) {
            isCheckUpdate = false;
            if ("1".equals(Parameters.userInfo.getGestureFlg()) && Parameters.userInfo.getLoginFlag() && Parameters.userInfo.getShowGestureFlag()) {
                // The progress dialog shown on the lock screen is hidden later by the no-network
                // branch, by the request result, or by initResultListener.
                ProgressDialogCreater.showProgressDialog(LockScreentActivity.getInstance());
            }

            // With no network, no request is sent and isCheckUpdate stays cleared, so the next
            // check waits for another stop.
            if (!Util.isNetWorkConnected(activity)) {
                ProgressDialogCreater.hideProgressDialog();
                DialogCenter.showMessageDialogWithAlert(activity, "网络连接中断或暂不可用，请检查网络");
            } else {
                updateAllMenuFile();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }


    final void updateAllMenuFile() {
        try {
            mApplication = ApplicationExtension.getInstance();
            // Downloads go to allmenu1.xml rather than the live allmenu.xml, which is replaced
            // only after the MD5 check in onFinish passes.
            downLoadPath = mApplication.getFilesDir() + "//allmenu1.xml";
            File destFile2 = new File(mApplication.getFilesDir() + "//allmenu.xml");
            // A missing local file sends an empty hash instead of a digest.
            final String md5Data = destFile2.exists() ? getFileMD5(destFile2) : "";
            // The request blocks, so it runs on the download pool and keeps the calling (UI)
            // thread free.
            ThreadManager.getDownloadPool().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> bodyMap = new HashMap<String, String>();
                    bodyMap.put("type", "MD5");
                    bodyMap.put("hash", md5Data);
                    String transactionCode = "MBVDMENU";
                    JSONObject request = ServiceRequestManager.getRequestData(bodyMap);
                    // A null result is treated as a timeout and handled by the handshake branch
                    // below.
                    JSONObject resultData = FrameworkManager.request(request, transactionCode);
                    if (resultData != null) {
                        if ("1".equals(Parameters.userInfo.getGestureFlg()) && Parameters.userInfo.getLoginFlag() && Parameters.userInfo.getShowGestureFlag()) {
                            // Dialog hiding is posted through the handler so it runs on the
                            // handler's thread, not on the pool thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogCreater.hideProgressDialog();
                                }
                            });
                        }

                        LoggerUtil.warn("===APPLICATIONEXTENSION========resultData=======>", "请求数据不为空");
                        // The server hash is read only when RETCODE equals the expected code; it
                        // is kept in md5ValueFromServer for the download callback.
                        if ("AAAAAAA".equals(resultData.optString("RETCODE"))) {
                            md5ValueFromServer = resultData.optString("hash");
                            if (!md5Data.equals(md5ValueFromServer)) {
                                LoggerUtil.warn("=====APPLICATIONEXTENSION===本地allmenu与服务器不一致=======>", "开始下载");
                                downloadAllMenuFile(CBConstant.URL_BASE + resultData.optString("url"), downLoadPath);
                            } else {
                                // When hashes match, the same steps as after a successful download
                                // run: load menuElements if empty, delete each element
                                // CyberMainMenuUtil reports as existing, fetch icons, compare
                                // menus.
                                if (MainActivity.menuElements == null || MainActivity.menuElements.size() == 0) {
                                    MainActivity.menuElements = AllMenuParseUtil.getGrayList(mApplication);
                                }
                                if (MainActivity.menuElements != null && MainActivity.menuElements.size() > 0) {
                                    for (Element ele : MainActivity.menuElements) {
                                        if (CyberMainMenuUtil.isExistElement(ele)) {
                                            CyberMainMenuUtil.deleteElement(ele);
                                        }
                                    }
                                }
                                downloadAllMenuIcon(mApplication);
                                CompareMenuUtil.comparemenus(mApplication);
                                LoggerUtil.warn("=====APPLICATIONEXTENSION===本地allmenu与服务器一致=======>", "无需下载");
                            }
                        } else {
                            LoggerUtil.debug("请求错误" + resultData.optString("RETCODE"));

                        }
                    } else {
                        LoggerUtil.debug("访问超时了", "访问超时了");
                        // The listener is added before the handshake is queued, so a handshake
                        // result cannot arrive before anyone is listening.
                        FrameworkManager2.addCallback(initResultListener);
                        ThreadManager.getLongPool().execute(new Runnable() {

                            @Override
                            public void run() {
                                SessionManager.handshake();
                            }
                        });

                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while preparing or queuing the task land here; failures
            // inside the runnable are not caught by this block.
            LoggerUtil.debug("异常处理  =============>" + e);
        }
    }


    /**
     * Written on the download thread and read in the download's onFinish.
     */
    String md5ValueFromServer;

    /**
     * Feeds the file to an MD5 digest in 1024-byte reads and returns uppercase or lowercase hex as
     * CBConverter produces it; a 2500-byte file is read as 1024, 1024 and 452 bytes. Returns null
     * when the path is not a regular file, a read fails, or the hex conversion throws.
     */
    private static String getFileMD5(File file) {
        String value = null;
        byte buffer[] = new byte[1024];
        int len;
        if (file.isFile()) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                LoggerUtil.exception(e);
                return value;
            }
            try {
                value = CBConverter.bytesToHex(digest.digest());
            } catch (CBInvalidParameterException e) {
            }
        }
        return value;
    }

    /**
     * Downloads to savePath; nothing is applied until onFinish has checked the file.
     */
    final void downloadAllMenuFile(final String requestUrl, final String savePath) {
        try {
            CBCommunicationHelper.downloadToFile(requestUrl, savePath, new DownloadListener2() {

                @Override
                public void onData(long position, long length) {

                }

                @Override
                public void onFinish() {
                    LoggerUtil.warn("=====APPLICATIONEXTENSION===allmenu下载完成=======>", "下载完成");
                    // Reads the field downLoadPath, which updateAllMenuFile sets to the same path
                    // it passes as savePath.
                    File destFile3 = new File(downLoadPath);
                    File destFile4 = new File(mApplication.getFilesDir() + "//allmenu.xml");

                    boolean isSuccess = destFile3.exists();
                    try {
                        if (isSuccess) {
                            // A hash mismatch leaves the live allmenu.xml untouched and only logs
                            // the result.
                            if (checkMd5(destFile3, md5ValueFromServer)) {
                                LoggerUtil.warn("=====APPLICATIONEXTENSION====下载完成后的文件md5值正确====>", "开始拷贝");
                                FileUtil.copyFile(destFile3, destFile4, mApplication);
                                // The cached parse is reset after the copy so later lookups read
                                // the new allmenu.xml.
                                AllMenuParseUtil.getInstance().resetAllMenusDocumentList(mApplication);
                                if (MainActivity.menuElements == null || MainActivity.menuElements.size() == 0) {
                                    MainActivity.menuElements = AllMenuParseUtil.getGrayList(mApplication);
                                }
                                if (MainActivity.menuElements != null && MainActivity.menuElements.size() > 0) {
                                    for (Element ele : MainActivity.menuElements) {
                                        if (CyberMainMenuUtil.isExistElement(ele)) {
                                            CyberMainMenuUtil.deleteElement(ele);
                                        }
                                    }
                                }
                                downloadAllMenuIcon(mApplication);
                                LoggerUtil.warn("=====APPLICATIONEXTENSION====重新解析dom树====>", "重新解析");
                                CompareMenuUtil.comparemenus(mApplication);
                                LoggerUtil.warn("=====APPLICATIONEXTENSION====重新比对文件更新状态====>", "重新比对");
                            } else {
                                LoggerUtil.warn("=====APPLICATIONEXTENSION====下载的文件不正确====>", "文件不正确");
                            }
                        }
                    } catch (Exception e) {
                        LoggerUtil.debug("异常处理     " + e);
                    }

                }
            });
        } catch (CBException e) {
            LoggerUtil.debug("异常处理     " + e);
        }
    }

    /**
     * Walks every menu node, loading the list on first use. An icon is fetched from the server
     * into image/icon in two cases: iconUrl is set, differs from icon, and has no bundled
     * resource; or icon has no bundled resource and iconUrl is set. Resource lookups use the
     * static mApplication, not the context argument. After each fetch is queued, a path built from
     * the counterpart name ending in the other digit (1 or 2) is deleted if it exists inside the
     * icon directory.
     */
    public static void downloadAllMenuIcon(Context context) {
        if (AllMenuParseUtil.mAllMenusDocumentList == null) {
            AllMenuParseUtil.mAllMenusDocumentList = AllMenuParseUtil.getInstance().getDocumentList(context);
        }
        String icon;
        String iconUrl;
        for (Node node : AllMenuParseUtil.mAllMenusDocumentList) {
            icon = ((Element) node).attributeValue("icon");
            iconUrl = ((Element) node).attributeValue("iconUrl");
            if (!TextUtils.isEmpty(iconUrl) && !icon.equals(iconUrl)) {
                if (Util.getResourceIdByName(mApplication, iconUrl) == 0) {
                    String url = CBConstant.URL_BASE + "/downloadImage/icon/" + iconUrl + ".png";
                    String newFilePath = AppUtil.getFileRootPath() + "/image/icon/" + iconUrl + ".png";
                    // A name whose resolved path falls outside image/icon, such as one containing
                    // "../", is skipped before any download or delete.
                    if (!isInIconDir(newFilePath)) {
                        continue;
                    }
                    BitmapManager.getInstance().loadBitmap(url, newFilePath, new BitmapLoadCallback() {

                        @Override
                        public void onLoaded(String url, Bitmap bitmap) {
                        }
                    });
                    // Example: iconUrl "pay1" gives lastChar "1" and newIcon "pay", so the target
                    // is built from "pay2".
                    String lastChar = iconUrl.substring(iconUrl.length() - 1, iconUrl.length());
                    String newIcon = iconUrl.substring(0, iconUrl.length() - 1);

                    if (lastChar.equals("1")) {
                        File file1 = new File(AppUtil.getFileRootPath() + "/image/icon/" + newIcon + "2.png/" + newIcon + "2.png");
                        if (file1.exists() && isInIconDir(file1.getPath())) {
                            file1.delete();
                        }
                    }
                    if (lastChar.equals("2")) {
                        File file1 = new File(AppUtil.getFileRootPath() + "/image/icon/" + newIcon + "1.png/" + newIcon + "1.png");
                        if (file1.exists() && isInIconDir(file1.getPath())) {
                            file1.delete();
                        }
                    }
                }
            } else if (Util.getResourceIdByName(mApplication, icon) == 0) {
                if (!TextUtils.isEmpty(iconUrl)) {
                    String url = CBConstant.URL_BASE + "/downloadImage/icon/" + iconUrl + ".png";
                    String newFilePath = AppUtil.getFileRootPath() + "/image/icon/" + iconUrl + ".png";
                    if (!isInIconDir(newFilePath)) {
                        continue;
                    }
                    BitmapManager.getInstance().loadBitmap(url, newFilePath, new BitmapLoadCallback() {

                        @Override
                        public void onLoaded(String url, Bitmap bitmap) {
                        }
                    });
                    String lastChar = iconUrl.substring(iconUrl.length() - 1, iconUrl.length());
                    String newIcon = iconUrl.substring(0, iconUrl.length() - 1);

                    if (lastChar.equals("1")) {
                        File file1 = new File(AppUtil.getFileRootPath() + "/image/icon/" + newIcon + "2.png/" + newIcon + "2.png");
                        if (file1.exists() && isInIconDir(file1.getPath())) {
                            file1.delete();
                        }
                    }
                    if (lastChar.equals("2")) {
                        File file1 = new File(AppUtil.getFileRootPath() + "/image/icon/" + newIcon + "1.png/" + newIcon + "1.png");
                        if (file1.exists() && isInIconDir(file1.getPath())) {
                            file1.delete();
                        }
                    }
                }
            }

        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * means the icon directory itself and siblings such as "image/icon2/a.png" do not match
     * "image/icon/".
     */
    private static boolean isInIconDir(String path) {
        try {
            String base = new File(AppUtil.getFileRootPath() + "/image/icon").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Hashes the stream with Md5Util and compares the hex to the server value; any exception,
     * including a null digest, returns false.
     */
    private static boolean checkMd5(InputStream in, String md5ValueFromServer) {
        String value = null;
        try {
            value = CBConverter.bytesToHex(Md5Util.digestStream(in));
            LoggerUtil.warn("=====APPLICATIONEXTENSION====第一次比对的下载完成后的文件的md5====>", value);
            if (value.equals(md5ValueFromServer)) {
                return true;
            }
        } catch (Exception e) {
            LoggerUtil.debug("异常处理     " + e);
        }
        return false;
    }

    /**
     * Returns true only for a non-empty local hash equal to the server value, so an unreadable
     * file never matches.
     */
    private boolean checkMd5(File downloadFile, String md5ValueFromServer) {
        String value = getFileMD5(downloadFile);
        LoggerUtil.e("test---", "---new file md5---->:" + value);
        LoggerUtil.e("test---", "-----server  return md5Value ---->:" + md5ValueFromServer);
        if (!TextUtils.isEmpty(value) && value.equals(md5ValueFromServer)) {
            return true;
        }
        return false;
    }


    /**
     * 锁屏跳转
     */
    public void dispatcherActivity(Context activity, Class c) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above the target if it is already in the
        // task, so the lock screen is not stacked twice.
        Intent intent = new Intent();
        intent.setClass(activity, c);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
