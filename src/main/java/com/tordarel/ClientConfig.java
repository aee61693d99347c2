/*
 * Holds runtime settings. applyConfig copies identity, server and device fields from
 * TrackerParams. Intervals, limits, cipher and signing settings keep their initial values, since
 * nothing in the class assigns them. Getters choose between test and normal intervals by testMode,
 * and afterwards only stopped, startTime and context can be changed, through setters.
 */
package com.tordarel;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ClientConfig {
	private String version = "3";
	/**
	 * Only setContext assigns this, so it stays null until that is called.
	 */
	private Context context = null;
	private String startTime = null;
	private String appKey = null;
	private String userId = null;
	private String appVersion = null;
	private HashMap<String, String> deviceInfo = null;
	private HashMap<String, Object> extraParams = null;
	private String network = null;
	private boolean testMode = false;
	private boolean stopped = false;
	private boolean autoUpload = false;
	private String channel = null;

	/**
	 * This is a default LocalStore.Config, and getDbConfig hands out this same instance.
	 */
	private LocalStore.Config dbConfig = new LocalStore.Config();

	private int serverType = 1;
	private int pollInterval = 0;
	private int normalUploadInterval = 120;
	private int testUploadInterval = 20;
	/**
	 * Written as 5 * 60, i.e. 300, against 30 in test mode.
	 */
	private int normalFailInterval = 5 * 60;
	private int testFailInterval = 30;
	private int maxAttempts = 3;
	private int maxBatchSize = 50;
	private int batchRepeat = 2;
	private int connectTimeout = 10;
	private int readTimeout = 30;
	private int retryLimit = 2;
	private int retryInterval = 0;
	private String serverUrl = null;
	private boolean compressBody = true;
	private String encryptType = "DESKEYRSA";
	private int md5Length = 32;

	private byte[] rsaPublicKey = null;
	/**
	 * Eight ASCII characters, which matches the 8-byte IV that DesCipher needs in CBC mode.
	 */
	private String ivStr = "qwertyui";
	private byte[] trustStore = null;

	private String signatureType = "HS1";
	private int signatureLength = 32;

	public String getVersion() {
		return version;
	}

	public String getAppKey() {
		return appKey;
	}

	public int getUploadInterval() {
		// With the initial values this gives 20 in test mode and 120 otherwise; testMode is set
		// only by applyConfig.
		return testMode ? testUploadInterval : normalUploadInterval;
	}

	public int getFailInterval() {
		return testMode ? testFailInterval : normalFailInterval;
	}

	public int getMaxAttempts() {
		return maxAttempts;
	}

	public int getMaxBatchSize() {
		return maxBatchSize;
	}

	public int getBatchRepeat() {
		return batchRepeat;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public byte[] getRsaPublicKey() {
		return rsaPublicKey;
	}

	public int getServerType() {
		return serverType;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public String getIvStr() {
		return ivStr;
	}

	public int getPollInterval() {
		return pollInterval;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public byte[] getTrustStore() {
		return trustStore;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getChannel() {
		return channel;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public HashMap<String, String> getDeviceInfo() {
		return deviceInfo;
	}

	public String getNetwork() {
		return network;
	}

	public int getRetryLimit() {
		return retryLimit;
	}

	public int getRetryInterval() {
		return retryInterval;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEncryptType() {
		return encryptType;
	}

	public LocalStore.Config getDbConfig() {
		return dbConfig;
	}

	public void putWithDefault(Map<String, String> map, String key, String value, String defval)
	{
		// Null or empty values fall back to defval, e.g. a null osVersion is stored as "". The key
		// is put in every case.
		String s = value == null || TextUtils.equals(value, "") ? defval : value;
		map.put(key, s);
	}
	
	/**
	 * Each call overwrites earlier values. context, startTime, stopped and all interval and limit
	 * fields are left untouched.
	 */
	public void applyConfig(TrackerParams params) {
		this.testMode = params.isTestMode();
		this.appKey = params.getAppKey();
		this.userId = params.getUserId();
		this.channel = params.getChannel();
		this.autoUpload = params.isAutoUpload();

		this.serverType = params.getProtocol();
		this.serverUrl = params.getUrl();
		this.rsaPublicKey = params.getRsaPublicKey();
		this.trustStore = params.getTrustStore();
		this.appVersion = params.getAppVersion();

		Tracker.DeviceInfo deviceInfo = params.getDeviceInfo();
		// Without device info the map stays null. Otherwise it always holds eight keys, with
		// osName fixed to android and missing values stored as empty strings.
		if (deviceInfo == null) {
			this.deviceInfo = null;
		} else {
			this.deviceInfo = new HashMap<String, String>();
			
			putWithDefault(this.deviceInfo, "osName", "android", "");
			putWithDefault(this.deviceInfo, "osVersion", deviceInfo.osVersion, "");
			putWithDefault(this.deviceInfo, "model", deviceInfo.model, "");
			putWithDefault(this.deviceInfo, "screen", deviceInfo.screenSize, "");
			putWithDefault(this.deviceInfo, "imei", deviceInfo.imei, "");
			putWithDefault(this.deviceInfo, "mac", deviceInfo.mac, "");
			putWithDefault(this.deviceInfo, "androidId", deviceInfo.androidId, "");
			putWithDefault(this.deviceInfo, "sdkVersion", deviceInfo.sdkVersion, "");
		}

		network = params.getNetwork();
		// An absent or empty network becomes "unknown", so getNetwork returns a non-null value
		// once applyConfig has run.
		if (network == null || TextUtils.equals(network, "")) {
			network = "unknown";
		}
	}

	public int getMd5Length() {
		return md5Length;
	}

	public boolean isCompressBody() {
		return compressBody;
	}

	public String getSignatureType() {
		return signatureType;
	}

	public String getUserId() {
		return userId;
	}

	public int getSignatureLength() {
		return signatureLength;
	}
}
