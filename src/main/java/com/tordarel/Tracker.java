/*
 * Static entry point of an event-tracking SDK. init validates the parameters once, starts a daemon
 * handler thread, builds the config and posts an InitTask. track hands each event to that thread
 * as a TrackTask, and stop marks the config stopped. InitTask calls the package-private setup
 * helpers in a fixed order, and they fill the shared static fields that the tasks read. initState
 * decides whether calls are accepted, and rtState decides whether queued events are processed.
 */
package com.tordarel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.selvarel.Encryptor;
import com.selvarel.NoOpEncryptor;
import com.selvarel.RequestEncryptor;
import com.sm.util.Logger;
import com.zallario.core.UploadScheduler;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tracker {

    /**
     * Starts at 1, so track drops events before init. It then takes the validation code, 0 on
     * success, or 15 if init throws.
     */
    private static int initState = 1;
    static ClientConfig config = null;
    static Encryptor cipher = null;
    static String deviceJson = null;
    private static HandlerThread recvThread = null;
    private static Handler recvHandler = null;
    static LocalStore localStore = null;
    static UploadScheduler uploadScheduler = null;
    /**
     * rtState holds one of these two values. insafeInit and InitTask write it, and TrackTask reads
     * it.
     */
    static int normalState = 0;
    static int fallbackState = 1;
    static int rtState = normalState;

    public static class DeviceInfo {
        public String brand; // 手机品牌
        public String model; // 手机型号
        public String osVersion; // android 版本
        public final String platform = "android";
        public String imei; // IMEI
        public String mac; // mac 地址
        public String androidId; // android id
        public String screenSize; // 屏幕宽高像素
        public String sdkVersion;

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Delegates to copy, a field-by-field copy; platform needs no copy because it is a
            // final constant.
            return copy();
        }

        public DeviceInfo copy() {
            DeviceInfo copy = new DeviceInfo();
            copy.brand = this.brand;
            copy.model = this.model;
            copy.osVersion = this.osVersion;
            copy.imei = this.imei;
            copy.mac = this.mac;
            copy.androidId = this.androidId;
            copy.screenSize = this.screenSize;
            copy.sdkVersion = this.sdkVersion;
            return copy;
        }
    }

    /**
     * 初始化
     *
     * @param param   init所需的参数
     * @param context app 的上下文
     *
     * @return 返回码，0 表示成功。不为0时不会创建埋点sdk需要的线程，其他和埋点相关的函数也不会出现异常。
     */
    public static int init(TrackerParams param, Context context) {
        // Returned only when insafeInit throws, because a normal return overwrites it.
        int errorCode = 15;

        try {
            errorCode = insafeInit(param, context);
        } catch (Throwable t) {
            Logger.logThrowable(t);
            initState = errorCode;
        }

        return errorCode;
    }

    /**
     * 发送事件
     *
     * @param eventName   输入的事件类型
     * @param eventParams 事件的参数
     */
    public static void track(String eventName, Map<String, String> eventParams) {
        try {
            unsafeTrack(eventName, eventParams);
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
    }

    /**
     * 停止本次统计的使用，请慎用此接口
     */
    public static void stop() {
        if (config != null) {
            // After this, isStopped() is true and unsafeTrack drops every later event. Nothing
            // in this class sets it back.
            config.setStopped(true);
        } else {
            Logger.debug("SmTracker", "when stop. mSmConf is null");
        }
    }

    private static boolean initStarted = false;

    private static int insafeInit(TrackerParams param, Context context) {
        Logger.debug("SmTracker", "insafeInit()");
        int errorCode = 13;
        // Checked without the lock, then checked again under the class lock, so only the first
        // caller proceeds. initStarted is never reset, so a failed validation cannot be retried,
        // and later calls get 13.
        if (initStarted) {
            return errorCode;
        }
        // lock here
        synchronized (Tracker.class) {
            if (initStarted) {
                return errorCode;
            }
            initStarted = true;
        }
        // initState takes the validation code, so track stays off when validation fails.
        errorCode = validate(param, context);
        initState = errorCode;
        if (errorCode != 0) {
            return errorCode;
        }

        // A daemon thread whose Looper backs recvHandler, which runs InitTask, TrackTask and
        // UploadTask one at a time in posting order.
        recvThread = new HandlerThread("recv thread");
        recvThread.setDaemon(true);
        recvThread.start();
        recvHandler = new Handler(recvThread.getLooper());
        config = new ClientConfig();
        config.setStartTime(new Date().getTime() + "");
        config.setContext(context);
        config.applyConfig(param);
        initState = 0;
        rtState = fallbackState; // 初始化任务完成之前不处理埋点事件
        InitTask initTask = new InitTask();
        // Setup runs later on the handler thread, so init returns 0 before the cipher and store
        // exist; a failure there shows only as the fallback rtState.
        recvHandler.post(initTask);
        return initState;
    }

    private static int validate(TrackerParams param, Context context) {
        // 8 表示 url 前缀与协议不符
        int errorCode = 8;
        // The first failing check sets the code: 12 null context, 14 null params, 2 app key, 3
        // user id, 4 app version, 6 protocol other than 0 or 1, 7 url, 5 channel, 9 RSA key.
        if (context == null) {
            errorCode = 12;
        } else if (param == null) {
            errorCode = 14;
        } else if (param.getAppKey() == null
                || TextUtils.equals(param.getAppKey(), "")) {
            errorCode = 2;
        } else if (param.getUserId() == null
                || TextUtils.equals(param.getUserId(), "")) {
            errorCode = 3;
        } else if (param.getAppVersion() == null
                || TextUtils.equals(param.getAppVersion(), "")) {
            errorCode = 4;
        } else if ((1 != param.getProtocol() && param.getProtocol() != 0)) {
            errorCode = 6;
        } else if (param.getUrl() == null || TextUtils.equals(param.getUrl(), "")) {
            errorCode = 7;
        } else if (param.getChannel() == null
                || TextUtils.equals(param.getChannel(), "")) {
            errorCode = 5;
        } else if (param.getRsaPublicKey() == null
                || param.getRsaPublicKey().length == 0) {
            errorCode = 9;
        }

        if (errorCode == 8
                && (param.getProtocol() != 1 || param.getUrl().startsWith("http://"))
                && (param.getProtocol() != 0 || param.getUrl().startsWith("https://"))) {
            if (param.getProtocol() == 0 && param.getTrustStore() == null) {
                errorCode = 10;
            } else if (param.getDeviceInfo() == null) {
                errorCode = 11;
            } else {
                errorCode = 0;
            }
        }
        return errorCode;
    }

    private static void unsafeTrack(String eventName, Map<String, String> eventParams) {
        if (initState != 0) {
            Logger.debug("SmTracker", "unsafeTrack() initState=" + initState);
            return;
        }
        if (config == null) {
            Logger.debug("SmTracker", "unsafeTrack() mSmConf = null");
            return;
        }
        if (config.isStopped()) {
            Logger.debug("SmTracker", "unsafeTrack() mSmConf isStop = true");
            return;
        }
        if (eventName == null || TextUtils.equals(eventName, "")) {
            Logger.debug("SmTracker", "empty event");
            return;
        }
        // The event time is taken on the calling thread, not when the task runs.
        long current = new Date().getTime();
        TrackTask task = new TrackTask(eventName, current, eventParams);
        if (recvHandler != null) {
            // Handler.post returns false when the looper is quitting, and the event is then lost.
            if (!recvHandler.post(task)) {
                Logger.debug("SmTracker", "post runnable error");
            }
        }
    }

    /**
     * 获取需要EncryptData项的json数据
     */
    static String buildEventJson(String eventName, long time, Map<String, String> aParams) throws JSONException {
        // When aParams is null, params stays null, and org.json's put with a null value removes
        // the key, so "params" is left out.
        JSONObject result = new JSONObject();
        result.put("event", eventName);
        JSONObject params = null;
        if (aParams != null) {
            params = new JSONObject();
            for (Map.Entry<String, String> entry : aParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        result.put("params", params);
        result.put("time", time);
        result.put("network", config.getNetwork());
        return result.toString();
    }

    /**
     * 获取需要EncryptEnv项的json数据
     */
    static void buildDeviceJson() throws IOException {
        JSONObject device = new JSONObject();
        JSONObject envJson = new JSONObject();
        // The cipher must already exist, so initCipher has to run first; the encrypted bytes are
        // stored as UTF-8 text.
        try {
            envJson.put("appId", config.getAppKey());
            envJson.put("appVersion", config.getAppVersion());
            envJson.put("channelId", config.getChannel());
            if (config.getDeviceInfo() != null) {
                for (Map.Entry<String, String> entry : config.getDeviceInfo().entrySet()) {
                    device.put(entry.getKey(), entry.getValue());
                }
            }
            envJson.put("device", device);
            String purJson = envJson.toString();
            byte[] encrypted = cipher.encrypt(purJson.getBytes("utf-8"));
            deviceJson = new String(encrypted, "utf-8");
        } catch (Exception e) {
            // JSON and encryption errors alike become an IOException that carries only the
            // message, and InitTask catches it.
            throw new IOException(e.getMessage());
        }

    }

    /**
     * 初始化加密类
     */
    static void initCipher() throws IOException {
        // Only the exact type DESKEYRSA selects RequestEncryptor; any other value, null included,
        // gives NoOpEncryptor.
        if (TextUtils.equals("DESKEYRSA", config.getEncryptType())) {
            cipher = new RequestEncryptor(config.getRsaPublicKey(), config.getIvStr(), config.getMd5Length());
        } else {
            Logger.debug("SmTracker", "empty mode.");
            cipher = new NoOpEncryptor();
        }
    }

    /**
     * 初始化本地存储类
     */
    static void initLocalStore() throws IOException {
        localStore = new LocalStore(config.getDbConfig(), config.getContext());
        localStore.createTable();
    }

    /**
     * 初始化上传调度类
     */
    static void initUploader() throws IOException {
        uploadScheduler = new UploadScheduler();
        // A false result aborts InitTask through the IOException, so rtState stays at the fallback
        // value set by insafeInit.
        if (!uploadScheduler.init(config, localStore)) {
            throw new IOException("fail to init upload scheduler");
        }
    }

    static void startUploader() {
        // Posted rather than run inline, so it runs after the start event's TrackTask already in
        // the handler queue.
        UploadTask startTask = new UploadTask();
        if (recvHandler != null) {
            if (!recvHandler.post(startTask)) {
                Logger.debug("SmTracker", "put upload scheduler start runnable fail");
            }
        } else {
            Logger.debug("SmTracker", "put upload scheduler start runnable. recv handler is empty.");
        }
    }
}
