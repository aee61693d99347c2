package com.a.a.upload;

import com.a.a.tracker.TrackerConfig;
import com.app.util.AppUtils;
import com.app.util.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class HttpTransport implements Transport {

    private int keyType;
    private String url;
    private int connectTimeout;
    private int readTimeout;
    private int retryCount;
    private int retryInterval;
    private SSLContext sslContext = null;
    private String tag;
    private String appKey;
    private boolean compressBody = false;
    private int keyLength;


    @Override
    public Boolean configure(TrackerConfig conf) {

        if (conf == null) {
            return false;
        }
        keyType = conf.getServerType();
        url = conf.getServerUrl();
        connectTimeout = conf.getConnectTimeout() * 1000;
        readTimeout = conf.getReadTimeout() * 1000;
        retryCount = conf.getRetryTimes();
        retryInterval = conf.getRetryDelay() * 1000;
        tag = conf.getEncryptTag();
        appKey = conf.getApiKey();
        keyLength = conf.getPayloadKeyBits();
        this.compressBody = conf.isCompressBody();
        return true;
    }

    public boolean postOnce(byte[] bytes, Map<String, String> headers) {

        /** validate input */
        if (bytes == null || bytes.length == 0) {
            return false;
        }

        HttpURLConnection urlc = null;
        OutputStream os = null;

        /** try to send */
        try {
            URL url = new URL(this.url);
            urlc = (HttpURLConnection) url.openConnection();

            /** set parameters */
            urlc.setDoInput(true);
            urlc.setDoOutput(true);
            urlc.setRequestMethod("POST");
            urlc.setUseCaches(false);
            urlc.setInstanceFollowRedirects(true);

            urlc.setRequestProperty("Content-Type", "application/octet-stream");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(connectTimeout);
            urlc.setReadTimeout(readTimeout);
            long begin = new Date().getTime();

            byte[] tempBytes = null;
            if (this.compressBody) {
                try {
                    tempBytes = AppUtils.gzipCompress(bytes);
                    if (tempBytes == null || tempBytes.length == 0) {
                        tempBytes = null;
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    tempBytes = null;
                }
            }
            /** enc */
            if (tempBytes == null) {
                urlc.setRequestProperty("Sm-Encoding", "none");
            } else {
                urlc.setRequestProperty("Sm-Encoding", "gzip");
                bytes = tempBytes;
            }

            /** set fixed length */
            urlc.setFixedLengthStreamingMode(bytes.length);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlc.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            /** connect */
            urlc.connect();
            os = urlc.getOutputStream();

            /** write data */
            {
                os.write(bytes);
            }

            os.flush();

            int retCode = urlc.getResponseCode();

            Logger.error("DEV", "response=============>" + retCode);
            switch (retCode) {
                case HttpURLConnection.HTTP_OK:
                    return true;
                default:
                    Logger.debug("HttpTransport", "responseCode ( " + retCode + ")");
                    return false;
            }

        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            closeQuietly(os);
            closeQuietly(null);
            closeQuietly(null);
            disconnect(urlc);
        }
        return false;
    }

    private void closeQuietly(Closeable closeable) {
        if (null == closeable)
            return;

        try {
            closeable.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    private void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    @Override
    public boolean send(byte[] bytes, Map<String, String> headers) {
        int counter = 0;
        boolean sent = false;

        while (counter++ < this.retryCount) {
            /** send once */
            sent = postOnce(bytes, headers);
            if (sent) {
                break;
            } else {
                try {
                    Thread.sleep(retryInterval);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                }
            }
        }
        return sent;
    }
}
