/*
 * Builds an HttpTransport from ClientConfig, keeps a LocalStore, and runs UploadTask on a
 * dedicated HandlerThread. init must return true before start, since start uses the handler and
 * config set there. Its fields are package-visible so UploadTask can read the store, transport and
 * headers and update failCount and retryDelay.
 */
package com.zallario.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.tordarel.ClientConfig;
import com.tordarel.LocalStore;
import com.sm.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class UploadScheduler {

    LocalStore localDb = null;
    ClientConfig smConf = null;
    UploadTransport transport = null;

    int failCount = 0;
    int retryDelay = 0;

    Map<String, String> headers = null;

    private HandlerThread thread = null;
    Handler handler = null;

    private Runnable uploadTask = new UploadTask(this);

    public Boolean init(ClientConfig sdkConfig, LocalStore dbHelper) {
        Logger.debug("UploadScheduler", "init()");
        this.smConf = sdkConfig;
        this.localDb = dbHelper;
        transport = new HttpTransport();
        Boolean inited = transport.applyConfig(smConf);
        if (!inited) {
            Logger.debug("UploadScheduler", "mTransport init fail!");
            return false;
        }
        headers = new HashMap<String, String>();
        headers.put("Appid", sdkConfig.getAppKey());
        thread = new HandlerThread("upload thread");
        // As a daemon thread, it does not keep the process's JVM alive.
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
        Logger.debug("UploadScheduler", "mTransport init success!");
        return true;
    }

    public void start() {
        Logger.debug("UploadScheduler", "start()");
        // The first run waits the poll interval, for example 5 seconds becomes 5000 ms.
        handler.postDelayed(uploadTask, smConf.getPollInterval() * 1000);
    }
}
