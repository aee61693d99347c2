package com.tordarel;

/**
 * Plain holder read by Tracker.validate. Setters keep the given arrays and objects by reference
 * without copying.
 */
public class TrackerParams {
    private boolean enabled = false;
    private String appKey = null;
    private String userId = null;
    private String secret = null;
    private String channel = null;
    private boolean autoUpload = true;
    private int protocol = 1;
    private String url = null;
    /**
     * Must be non-null and non-empty, or init returns 9.
     */
    private byte[] payload = null;
    private byte[] key = null;
    private String token = null;
    /**
     * Required; init returns 11 when it is null.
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

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return this.key;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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

    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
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
