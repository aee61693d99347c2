package com.a.a.tracker;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class TrackerConfig {

    /** protocol version */
    private String protocolVersion = "3";

    /** android context */
    private Context context = null;

    /** session id */
    private String sessionId = null;

    /** 注册应用的ID */
    private String appId = null;
    /** api key */
    private String apiKey = null;
    private String appVersion = null;

    private HashMap<String, String> extraHeaders = null;
    private HashMap<String, Object> extraData = null;

    private String network = null;

    private boolean testMode = false;

    private boolean stopped = false;

    private boolean logEnabled = false;

    private String sdkType = null;

    private RecordStore.StoreConfig storage = new RecordStore.StoreConfig();

    private int maxFileSize = 1000;
    private int maxDbSize = 100000;


    /*****************
     上传方式相关配置
     */
    /**
     * 上传方式，取值 0 或 1
     */
    private int serverType = 1;
    /*****************/


    /*****************
     打点上传频率相关配置
     */
    /**
     * 首次上传前的等待时间，单位为秒
     */
    private int pollInterval = 10;
    /**
     * 打点直传间隔，单位为秒
     */
    private int uploadIntervalNormal = 300;
    /**
     * 测试模式下的打点直传间隔，单位为秒
     */
    private int uploadIntervalFast = 20;
    /**
     * 打点失败后下次上传间隔，单位为秒
     */
    private int failIntervalNormal = 300;
    /**
     * 测试模式下打点失败后下次上传间隔，单位为秒
     */
    private int failIntervalFast = 30;
    /**
     * 连续上传失败次数上限，达到后停止上传
     */
    private int maxFailCount = 3;
    /*****************/


    /*****************
     打点上传的数据包大小相关配置
     */
    /**
     * 打点批量点数，一次读取上传的记录数
     */
    private int batchSize = 50;
    /**
     * 打点批量次数, 一次性同时上传次数
     */
    private int batchRepeat = 2;
    /*****************/


    /*****************
     打点上传超时/重试设置相关配置
     */
    private int connectTimeoutSec = 10;
    private int readTimeoutSec = 30;
    private int retryTimes = 2;
    private int retryDelay = 0;
    /*****************/


    /*****************
     服务器地址
     */
    private String serverUrl = null;
    /*****************/


    /*****************
     加密相关配置
     */
    private boolean compressBody = true;
    private String keyScheme = "DESKEYRSA";
    private int keyBits = 32;
    private byte[] key = null;

    private String aesIv = "qwertyui";
    private byte[] iv = null;

    private String encryptTag = "HS1";
    private int payloadKeyBits = 32;
    /*****************/


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSessionId(String id) {
        sessionId = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAppId() {
        return appId;
    }

    public int getUploadInterval() {
        return testMode ? uploadIntervalFast : uploadIntervalNormal;
    }

    public int getFailInterval() {
        return testMode ? failIntervalFast : failIntervalNormal;
    }

    public int getMaxFailCount() {
        return maxFailCount;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getBatchRepeat() {
        return batchRepeat;
    }

    public int getConnectTimeout() {
        return connectTimeoutSec;
    }

    public int getReadTimeout() {
        return readTimeoutSec;
    }

    public int getServerType() {
        return serverType;
    }

    public boolean isStopped() {
        return stopped;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNetwork() {
        return network;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public RecordStore.StoreConfig getStorage() {
        return storage;
    }

    public boolean isCompressBody() {
        return compressBody;
    }

    public String getEncryptTag() {
        return encryptTag;
    }

    public String getApiKey() {
        return apiKey;
    }

    public int getPayloadKeyBits() {
        return payloadKeyBits;
    }

    public void load(SdkSettings customerParams) {
        /** 是否为debug模式 */
        testMode = customerParams.getDebugMode();

        /** appid */
        appId = customerParams.getAppId();

        /** reportURL，设置apiKey */
        apiKey = customerParams.getReportUrl();

        /** sdkType */
        sdkType = customerParams.getSdkType();

        logEnabled = customerParams.getUploadEnabled();

        /** 设置上传方式 */
        serverType = customerParams.getServerType();
        serverUrl = customerParams.getServerUrl();

        /** app version */
        appVersion = customerParams.getAppVersion();


        network = customerParams.getNetwork();
        if (null == network || TextUtils.equals(network, "")) {
            network = "其他";
        }
    }


}
