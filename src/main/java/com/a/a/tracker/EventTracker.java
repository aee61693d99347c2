package com.a.a.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.app.config.AppSettings;
import com.app.config.Crypto;
import com.a.a.upload.UploadScheduler;
import com.app.util.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
	private static int initState = 1;
	static TrackerConfig config = null;
	static String encryptedBasicInfo = null;
	private static HandlerThread recvThread = null;
	private static Handler recvHandler = null;
	static RecordStore localDb = null;
	static UploadScheduler uploadScheduler = null;
	static int RT_STATE_READY = 0;
	static int RT_STATE_FAILED = 1;
	static int rtState = RT_STATE_READY;  // 初始值0：生效
	private static boolean initializing = false;


	public static int init(SdkSettings params, Context ctx) {
		int res = 0;
		try {
			res = unsafeInit(params, ctx);
		} catch (Throwable e) {
			Logger.logException(e);
			initState = 15;
			res = initState;
		}
		return res;
	}

	public static void track(Map<String, Object> objParams, Map<String, String> strParams) {
		try {
			unsafeTrack(objParams, strParams);
		} catch (Throwable e) {
			Logger.logException(e);
			return;
		}
	}

	private static int unsafeInit(SdkSettings customerParams, Context context) {

		Logger.error("CSIITracker", "insafeInit()");

		int res = 13;
		if (initializing) {
			return res;
		}
		synchronized (EventTracker.class) {
			if (initializing) {
				return res;
			}
			initializing = true;
		}

		/**
		 * 检查传入参数是否有误
		 */
		res = checkInitParams(customerParams, context);
		initState = res;
		if (0 != res) {
			return initState;
		}

		/** start handler */
		recvThread = new HandlerThread("recv thread");
		recvThread.setDaemon(true);
		recvThread.start();
		recvHandler = new Handler(recvThread.getLooper());

		/** load config file */
		config = new TrackerConfig();

		config.setSessionId("" + (new Date()).getTime());
		config.setContext(context);
		config.load(customerParams);
		initState = 0;
		// 后台初始化完成前不接收打点
		rtState = RT_STATE_FAILED;
		InitTask initTask = new InitTask();
		recvHandler.post(initTask);
		return initState;
	}

	/**
	 * 检查初始化函数时传入的参数是否有问题：
	 *
	 * @return int	本次参数检查的结果状态码
	 */
	private static int checkInitParams(SdkSettings customerParams, Context context) {
		int stateCode = 8;

		if (null == context) {
			stateCode = 12;
		}
		//参数为空
		else if (null == customerParams) {
			stateCode = 14;
		}
		//AppID为空
		else if (null == customerParams.getAppId() || TextUtils.equals(customerParams.getAppId(), "")) {
			stateCode = 2;
		}
		else if (null == customerParams.getReportUrl() || TextUtils.equals(customerParams.getReportUrl(), "")) {
			stateCode = 3;
		}
		//appVersion为空
		else if (null == customerParams.getAppVersion() || TextUtils.equals(customerParams.getAppVersion(), "")) {
			stateCode = 4;
		}
		//提交方式不是0或1
		else if (1 != customerParams.getServerType() && 0 != customerParams.getServerType()) {
			stateCode = 6;
		}
		//提交地址为空
		else if (null == customerParams.getServerUrl() || TextUtils.equals(customerParams.getServerUrl(), "")) {
			stateCode = 7;
		}
		//SDK类型为空
		else if (null == customerParams.getSdkType() || TextUtils.equals(customerParams.getSdkType(), "")) {
			stateCode = 5;
		}
		//最后来一次格式检查：提交方式为1时地址须为HTTP，提交方式为0时地址须为HTTPS，否则保持8
		else if ((1 != customerParams.getServerType() || customerParams.getServerUrl().startsWith("http://"))
				&& (0 != customerParams.getServerType() || customerParams.getServerUrl().startsWith("https://"))) {
			stateCode = 0;
		}

		return stateCode;
	}

	private static void unsafeTrack(Map<String, Object> objParams, Map<String, String> strParams) {
		if (initState != 0) {
			Logger.debug("CSIITracker", "unsafeTrack() initState=" + initState);
			return;
		}

		if (null == config) {
			Logger.debug("CSIITracker", "unsafeTrack() mSmConf = null");
			return;
		}

		if (config.isStopped()) {
			Logger.debug("CSIITracker", "unsafeTrack() mSmConf isStop = true");
			return;
		}

		SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss:SSS");
		SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd");

		Date curDate = new Date();
		String strTime = formatterTime.format(curDate);
		String strDate = formatterDate.format(curDate);

		Runnable r = new TrackTask(strDate, strTime, objParams, strParams);
		if (null != recvHandler) {
			if (! recvHandler.post(r)) {
				Logger.debug("CSIITracker", "post runnable error");
			}
		}

	}

	static String buildJson(String strDate, String strTime, Map<String, Object> objParams, Map<String, String> strParams)
			throws JSONException {
		JSONObject jsonObj = new JSONObject();
		Map.Entry entry;

		if (objParams != null) {
			Iterator iter = objParams.entrySet().iterator();
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				jsonObj.put((String) entry.getKey(), entry.getValue());
			}
		}

		JSONObject paramsObj = null;
		if (strParams != null) {
			paramsObj = new JSONObject();
			Iterator iter = strParams.entrySet().iterator();
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				paramsObj.put((String) entry.getKey(), entry.getValue());
			}
		}
		jsonObj.put("params", paramsObj);

		jsonObj.put("time", strTime);
		jsonObj.put("date", strDate);
		//若调用初始化时信息不完整，则可能出现config为空的情况
		if (config != null) {
			jsonObj.put("sessionid", config.getSessionId());
		} else {
			jsonObj.put("sessionid","undefined");
		}
		jsonObj.put("longitude", AppSettings.lastLatitude);
		jsonObj.put("latitude", AppSettings.lastLongitude);
		jsonObj.put("country", AppSettings.city == null ? "" : AppSettings.city);
		jsonObj.put("province", AppSettings.address == null ? "" : AppSettings.address);
		jsonObj.put("city", AppSettings.province == null ? "" : AppSettings.province);
		jsonObj.put("distinct", AppSettings.district == null ? "" : AppSettings.district);
		jsonObj.put("street", AppSettings.street == null ? "" : AppSettings.street);
		jsonObj.put("streetnum", AppSettings.cellId == null ? "" : AppSettings.cellId);
		jsonObj.put("accesstype", config.getNetwork());

		return jsonObj.toString();
	}


	static void prepareBasicInfo() throws IOException {
		Map deviceParams = new HashMap<String, String>();

		if (null != DeviceInfo.cachedParams) {
			deviceParams = DeviceInfo.cachedParams;
		} else {
			DeviceInfo mDeviceInfo = new DeviceInfo(config.getContext());
			deviceParams = mDeviceInfo.getDeviceParams();
		}

		SharedPreferences sp = config.getContext().getSharedPreferences("YueSuoPing", 0);

		String md5PhoneNum = sp.getString("md5PhoneNum", "");
		Map<String, Object> envData = new HashMap<String, Object>();
		envData.put("sdktype", deviceParams.get("SDKTYPE"));
		envData.put("appkey", deviceParams.get("APPKEY"));
		envData.put("appversion", config.getAppVersion());
		envData.put("appid", deviceParams.get("APPKEY"));
		envData.put("channel", deviceParams.get("CHANEL"));
		envData.put("sdkversion", deviceParams.get("SDKVERSION"));
		envData.put("ostype", deviceParams.get("OSTYPE"));
		envData.put("imei", deviceParams.get("IMEI"));
		envData.put("isroot", deviceParams.get("ISROOT"));
		envData.put("resolution", deviceParams.get("RESOLUTION"));
		envData.put("osversion", deviceParams.get("OSVERSION"));
		envData.put("country", deviceParams.get("COUNTRY"));
		envData.put("devicemodel", deviceParams.get("DEVICEMODEL"));
		envData.put("timezone", deviceParams.get("TIMEZONE"));
		envData.put("carrier", deviceParams.get("CARRIER"));
		envData.put("language", deviceParams.get("LANGUAGE"));
		envData.put("devicebrand", deviceParams.get("DEVICEBRAND"));
		envData.put("md5PhoneNum", md5PhoneNum);

		Logger.error("DEV", "基本信息未加密====="+new JSONObject(envData).toString());
		encryptedBasicInfo = Crypto.encrypt(new JSONObject(envData).toString().getBytes("UTF-8"), AppSettings.sessionId);

	}

	static void initKey() {
		AppSettings.sessionId = Crypto.generateKey();
	}

	static void initDb() throws IOException {
		localDb = new RecordStore(config.getStorage(), config.getContext());
		localDb.createTable();
	}

	static void initScheduler() throws IOException {
		uploadScheduler = new UploadScheduler();
		if (!uploadScheduler.init(config, localDb)) {
			throw new IOException("fail to init upload scheduler");
		}
	}

	static void startUpload() {
		Runnable r = new SchedulerStartTask();
		if (null != recvHandler) {
			if (!recvHandler.post(r)) {
				Logger.debug("CSIITracker", "put upload scheduler start runnable fail");
			}
		} else {
			Logger.debug("CSIITracker", "put upload scheduler start runnable. recv handler is empty.");
		}
	}
}
