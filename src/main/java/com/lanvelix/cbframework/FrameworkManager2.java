/*
 * Holds the framework's process-wide state in one enum instance and drives startup. init must run
 * first with the Application: it records the app start time in the bugreport preferences, caches
 * the network type, registers a receiver that keeps that value current, and calls initModules.
 * initModules prepares the modules in a fixed order and tracks progress in state. It announces the
 * outcome as event 1001 and, on success, starts the handshake thread. getStatus combines that
 * state with the session and resource loader states, and getDeviceKey derives, stores and caches a
 * per-device identifier.
 */
package com.lanvelix.cbframework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.lanvelix.cbframework.bugreporter.CBBugReporter;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.FileUtil2;
import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.config.MenuConfig;
import com.lanvelix.cbframework.device.DeviceInfo;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.log.config.CBLogCfg;
import com.lanvelix.cbframework.securitykeyboard.KeyboardController;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.impl.CBBrowserServlet;
import com.lanvelix.cbframework.webview.servlet.impl.CBKeyboardServlet;
import com.lanvelix.cbframework.webview.servlet.impl.CBServerServlet;
import com.lanvelix.cbframework.webview.servlet.impl.CBSessionServlet;
import com.lanvelix.cbframework.webview.servlet.impl.CBStorageServlet;

import java.util.UUID;

public enum FrameworkManager2 {
    INSTANCE;

    private static SharedPreferences prefs;
    private Application app;
    private BroadcastReceiver connReceiver;
    private KeyboardController keyboardHandler;

    /**
     * Preparation state: -2 while initModules runs, 0 after it succeeds, 1 after it throws. It
     * defaults to 0 before initModules has run.
     */
    private int state;
    /**
     * Network type code: 0 none or unknown, 1 connected mobile, 2 connected Wi-Fi. It is
     * package-private so the connectivity receiver can update it.
     */
    int networkType;

    /**
     * Cache for getDeviceKey. A null result is not kept, so the next call recomputes it.
     */
    private String deviceKey;

    public static void addCallback(FrameworkCallback callback) {
        MessageDispatcher.addListener(callback);
    }

    public static void removeCallback(FrameworkCallback callback) {
        MessageDispatcher.removeListener(callback);
    }

    public static void setKeyboardHandler(KeyboardController handler) {
        INSTANCE.keyboardHandler = handler;
    }

    /**
     * Must be called with the Application before the other methods here, since getDeviceKey,
     * queryNetworkType and getApplication read the stored app.
     */
    public static void init(Application app) {

        INSTANCE.app = app;
        CBLogCfg.initialization();
        CBLogger.d("---------------------------------------------");
        AppUtil.init();
        CBLogger.d("框架初始化|开始");
        prefs = app.getSharedPreferences("bugreport", 0);
        // commit writes synchronously, so the start time is stored before later startup steps or a
        // crash report read it.
        prefs.edit().putLong("APPSTARTTIME", System.currentTimeMillis())
                .commit();

        INSTANCE.networkType = INSTANCE.queryNetworkType(false);
        // The null check keeps a repeated init from registering a second receiver.
        if (INSTANCE.connReceiver == null) {
            INSTANCE.connReceiver = new ConnectivityReceiver();
            IntentFilter fifter = new IntentFilter();
            fifter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            INSTANCE.app.registerReceiver(INSTANCE.connReceiver, fifter);
        }

        FrameworkManager2.initModules();
    }

    public static int getSecurityState() {
        return com.lanvelix.cbframework.security.SessionManager.getState();
    }

    public static int getSecurityMode() {
        return com.lanvelix.cbframework.security.SessionManager.getAuthStatus();
    }

    /**
     * Returns the preparation state unless it is 0. When it is 0, an auth status of 1 returns the
     * resource verify state directly. Otherwise a verify state of 1 gives 1, and any other verify
     * state gives -2 if the auth, load or verify state is -2, else 0. Example: auth 0, verify 0,
     * load -2 gives -2.
     */
    public static int getStatus() {
        if (INSTANCE.state == 0) {
            if (com.lanvelix.cbframework.security.SessionManager
                    .getAuthStatus() == 1) {
                return com.lanvelix.cbframework.template.ResourceLoader
                        .getVerifyState();
            }
            if (com.lanvelix.cbframework.template.ResourceLoader
                    .getVerifyState() != 1) {
                return (com.lanvelix.cbframework.security.SessionManager
                        .getAuthStatus() == -2)
                        || (com.lanvelix.cbframework.template.ResourceLoader
                                .getLoadState() == -2)
                        || (com.lanvelix.cbframework.template.ResourceLoader
                                .getVerifyState() == -2) ? -2 : 0;
            }
            return 1;
        }
        return INSTANCE.state;
    }

    public static int getNetworkState() {
        return INSTANCE.networkType;
    }

    /**
     * Synchronized so that concurrent callers derive and store the identifier only once. Returns
     * null when the session manager has no uuid key.
     */
    public synchronized static String getDeviceKey() {
        if (INSTANCE.deviceKey != null) {
            return INSTANCE.deviceKey;
        } else {
            String key = com.lanvelix.cbframework.security.SessionManager
                    .getUuidKey();
            String uuid = null;
            if (key != null) {
                // 3DES key: substring of the uuid key, padded with '0' to 24 chars
                int key1 = 3344 % key.length();
                // Example with a 32-character key: 3344 % 32 = 16 and 5566 % 32 = 30, so
                // characters 16 to 29 (14 characters) are taken and ten '0' are appended to reach
                // 24. The XOR swap below puts the smaller offset first so that substring gets a
                // valid range.
                int key2 = 5566 % key.length();
                if (key1 > key2) {
                    key1 ^= key2;
                    key2 ^= key1;
                    key1 ^= key2;
                }
                String desKey = key.substring(key1, key2);
                while (desKey.length() < 24) {
                    desKey += "0";
                }

                ContentResolver resolver = INSTANCE.app.getContentResolver();
                // The uuid key doubles as the name of the system setting that holds the encrypted
                // identifier.
                String value = Settings.System.getString(resolver, key);
                // A missing setting, or a failed Base64 decode or decryption, leaves uuid null,
                // which triggers generation of a new identifier below.
                try {
                    byte[] encrypt = CBConverter.base64ToBytes(value);
                    uuid = new String(CB3Des.decrypt(encrypt, desKey.getBytes()));
                } catch (Exception e) {
                }

                if (uuid == null) {
                    // New identifier: the MAC without colons, the device ID and a 32-hex-character
                    // random UUID, joined by '|', e.g. 'aabbccddeeff|<id>|<32 hex>'; an empty MAC
                    // or ID leaves that field empty.
                    uuid = DeviceInfo.getMacAddress().replace(":", "") + "|"
                            + DeviceInfo.getDeviceId() + "|"
                            + UUID.randomUUID().toString().replace("-", "");
                    try {
                        String encrypt = CBConverter.bytesToBase64(CB3Des
                                .encrypt(uuid.getBytes(), desKey.getBytes()));
                        // Storage failures are ignored. The new value is still cached for this
                        // process, but a later process that cannot read it back generates another.
                        Settings.System.putString(resolver, key, encrypt);
                    } catch (Exception e) {
                    }
                }
            }
            return INSTANCE.deviceKey = uuid;
        }
    }

    public static KeyboardController getKeyboardHandler() {
        return INSTANCE.keyboardHandler;
    }

    public static Application getApplication() {
        return INSTANCE.app;
    }

    /**
     * Steps run in a fixed order with state -2 during the work. Any exception skips the remaining
     * steps and sets state 1.
     */
    public static void initModules() {
        try {
            CBLogger.d("数据准备|开始");
            INSTANCE.state = -2;
            CBConstant.initialization();
            MessageDispatcher.clearListeners();
            CBBugReporter.initialization();
            StorageRegistry.initDefaults();
            com.lanvelix.cbframework.security.SessionManager.reset();
            TemplateUpdater.initialize();
            com.lanvelix.cbframework.template.ResourceLoader
                    .unpackBundledData();
            com.lanvelix.cbframework.template.ResourceLoader
                    .prepareResources();
            BusinessConfig.initialize();
            MenuConfig.initialize();
            // State becomes 0 before the servlets are registered, so a failure during registration
            // still turns it to 1 through the catch.
            INSTANCE.state = 0;
            CBLogger.d("数据准备|结束");
            CBServletManager.INSTANCE
                    .registServlet("browser.do", new CBBrowserServlet())
                    .registServlet("server.do", new CBServerServlet())
                    .registServlet("session.do", new CBSessionServlet())
                    .registServlet("keyboard.do", new CBKeyboardServlet())
                    .registServlet("storage.do", new CBStorageServlet());
        } catch (Exception e) {
            INSTANCE.state = 1;
            CBLogger.d("数据准备|出错");
        }
        // Event 1001 carries the final state, 0 or 1, to listeners; the handshake thread starts
        // only on success.
        MessageDispatcher.sendEvent(1001, INSTANCE.state);
        if (INSTANCE.state == 0) {
            new HandshakeThread().start();
        }
    }

    /**
     * Maps the active network to 2 for Wi-Fi (type 1) and to 1 for mobile (type 0), but only when
     * that network reports CONNECTED. It returns 0 when there is no active network, when the
     * network is not connected, or for any other type.
     */
    int queryNetworkType(boolean state) {
        int type = 0;
        ConnectivityManager manager = (ConnectivityManager) app
                .getSystemService("connectivity");
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            type = 0;
        } else {
            switch (info.getType()) {
            case 1:
                type = manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED ? 2
                        : 0;
                break;
            case 0:
                type = manager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED ? 1
                        : 0;
                break;
            default:
                break;
            }
        }
        return type;
    }

    /**
     * Reads a file under the release directory, with path appended directly to it. Any failure
     * gives null rather than an exception.
     */
    public static byte[] readResourceBytes(String path) {
        byte[] data = null;
        try {
            data = FileUtil2.readBytes(CBConstant.PATH_RELEASE + path);
        } catch (Exception e) {
        }
        return data;
    }
}
