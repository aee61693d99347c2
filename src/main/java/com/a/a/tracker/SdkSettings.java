package com.a.a.tracker;

/**
 * Parameters of EventTracker.init (the counterpart of com.tordarel.TrackerParams). checkInitParams
 * requires userId, reportUrl, sessionKey, extraInfo (the upload address) and sdkType, and a
 * retryCount (the submission mode) of 1 for an http:// address or 0 for an https:// one.
 */
public class SdkSettings {
	private boolean debugMode = false;
	private String userId = null;
	private String reportUrl = null;
	private String sessionKey = null;
	private int retryCount = 1;
	private String extraInfo = null;
	private String sdkType = null;
	private String serverUrl = null;
	private boolean uploadEnabled = true;

	public boolean getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getSdkType() {
		return sdkType;
	}

	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public boolean getUploadEnabled() {
		return uploadEnabled;
	}

	public void setUploadEnabled(boolean uploadEnabled) {
		this.uploadEnabled = uploadEnabled;
	}
}
