package com.a.a.upload;

import android.os.Handler;
import android.os.HandlerThread;

import com.a.a.tracker.RecordStore;
import com.a.a.tracker.TrackerConfig;
import com.app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class UploadScheduler {
	RecordStore database = null;
	TrackerConfig config = null;
	Transport transport = null;
	int failCount = 0;
	int nextDelay = 0;
	Map<String, String> headers = null;
	private HandlerThread handlerThread = null;
	Handler handler = null;
	private Runnable uploadTask = new UploadTask(this);

	public UploadScheduler() {

	}
	
	public Boolean init(TrackerConfig smConf, RecordStore db) {
		Logger.debug("UploadScheduler", "init()");
		this.config = smConf;
		this.database = db;
		this.transport = new HttpTransport();
		

		if (!this.transport.configure(this.config)) {
			Logger.debug("UploadScheduler", "mTransport init fail!");
			return false;
		}
		/** mRequestProperties */
		this.headers = new HashMap<String, String>();
		this.headers.put("Appid", smConf.getAppId());

		/** start thread */
		this.handlerThread = new HandlerThread("upload thread");
		this.handlerThread.setDaemon(true);
		this.handlerThread.start();
		this.handler = new Handler(this.handlerThread.getLooper());
		Logger.debug("UploadScheduler", "mTransport init success!");
		return true;
	}

	public void start() {
		Logger.debug("UploadScheduler", "start()");
		handler.postDelayed(uploadTask, config.getPollInterval() * 1000);
    }
}
