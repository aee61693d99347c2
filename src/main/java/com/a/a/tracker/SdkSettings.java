package com.a.a.tracker;

/**
 * Parameters of EventTracker.init (the counterpart of com.tordarel.TrackerParams). checkInitParams
 * requires appId, reportUrl, appVersion, serverUrl (the upload address) and sdkType, and a
 * serverType (the submission mode) of 1 for an http:// address or 0 for an https:// one.
 */
public class SdkSettings {
	private boolean debugMode = false;
	private String appId = null;
	private String reportUrl = null;
	private String appVersion = null;
	private int serverType = 1;
	private String serverUrl = null;
	private String sdkType = null;
	private String network = null;
	private boolean uploadEnabled = true;

	public boolean getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public int getServerType() {
		return serverType;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getSdkType() {
		return sdkType;
	}

	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public boolean getUploadEnabled() {
		return uploadEnabled;
	}

	public void setUploadEnabled(boolean uploadEnabled) {
		this.uploadEnabled = uploadEnabled;
	}
}
