/*
 * Mutable holder for the values a caller passes to Tracker.init, with plain getters and setters
 * and no checks of its own; Tracker.validate checks the values. The defaults are protocol 1,
 * autoUpload true, testMode false, and null for every string, byte array and device info. With a
 * non-null context, a fresh instance therefore fails validation at the app key check with code 2.
 */
package com.tordarel;

public class TrackerParams {
    private boolean testMode = false;
    private String appKey = null;
    private String userId = null;
    private String appVersion = null;
    private String channel = null;
    private boolean autoUpload = true;
    private int protocol = 1;
    private String url = null;
    private byte[] rsaPublicKey = null;
    private byte[] trustStore = null;
    private String network = null;
    /**
     * Must be non-null for init to succeed; otherwise validation returns 11.
     */
    private Tracker.DeviceInfo deviceInfo = null;

    public TrackerParams() {
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getProtocol() {
        return this.protocol;
    }

    /**
     * Stores the caller's array reference as given, so later changes by the caller to that array
     * show through.
     */
    public void setRsaPublicKey(byte[] rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }

    public byte[] getRsaPublicKey() {
        return this.rsaPublicKey;
    }

    public void setTrustStore(byte[] trustStore) {
        this.trustStore = trustStore;
    }

    public byte[] getTrustStore() {
        return this.trustStore;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getNetwork() {
        return this.network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public Tracker.DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public void setDeviceInfo(Tracker.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isAutoUpload() {
        return this.autoUpload;
    }
}
