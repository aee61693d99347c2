/*
 * Sends byte payloads to one configured endpoint by HTTP POST. applyConfig must run first: it
 * copies the endpoint, timeouts, retry settings, signing values and compression flag, and unless
 * the server type is 1 it builds an SSLContext from a trust store carried in the config. post may
 * gzip the body, sets timestamp and encoding headers, may sign, then adds the caller's headers. It
 * reports success only on HTTP 200. sendWithRetry repeats post with a pause after each failure.
 */
package com.zallario.core;

import com.selvarel.Md5Util;
import com.tordarel.ClientConfig;
import com.alveto.HmacSigner;
import com.sm.util.GzipCompressor;
import com.sm.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpTransport implements UploadTransport{

    private String endpointUrl;
    /**
     * All timeouts and the retry interval hold milliseconds after applyConfig. retryCount is the
     * maximum number of attempts.
     */
    private int connectTimeout, readTimeout,retryCount,retryInterval;
    /**
     * A value of 1 skips trust-store setup, and post installs the custom socket factory only when
     * the value is 0.
     */
    private int sslMode;
    private String signMethod,signKey;
    private int signLength;
    private SSLContext sslContext = null;
    private boolean compressBody = false;

    @Override
    public Boolean applyConfig(ClientConfig config) {
        if(config == null)return  false;
        sslMode = config.getServerType();
        endpointUrl = config.getServerUrl();
        // Config values are in seconds, so for example 30 becomes 30000 ms.
        connectTimeout = config.getConnectTimeout() * 1000;
        readTimeout = config.getReadTimeout() * 1000;
        retryCount = config.getRetryLimit();
        retryInterval = config.getRetryInterval() * 1000;
        signMethod = config.getSignatureType();
        signKey = config.getUserId();
        signLength = config.getSignatureLength();
        compressBody = config.isCompressBody();

        // Returns early with sslContext still null, which is harmless because post reads
        // sslContext only when sslMode is 0.
        if(1 == sslMode)
        {
            return true;
        }

        // trust store shipped in the configuration
        ByteArrayInputStream in = null;
        try {

            in = new ByteArrayInputStream(config.getTrustStore());
            KeyStore clientKeyStore = KeyStore.getInstance("");
            clientKeyStore.load(in, "123456".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(clientKeyStore);
            TrustManager[] tm = tmf.getTrustManagers();
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, tm, null);

        } catch (Exception e) {
            Logger.logThrowable(e);
            // Any failure here makes applyConfig report false, and UploadScheduler.init then stops
            // before creating its thread.
            return false;
        }
        finally {
            closeQuietly(in);
        }
        return true;
    }

    public boolean post(byte[] uploadData, Map<String,String> headers) {
        HttpURLConnection httpUrlConnection = null;
        OutputStream dos = null  ;
        // Null or empty payloads return false without opening a connection.
        if(uploadData == null || uploadData.length == 0) return false;
        try {
            URL url = new URL(endpointUrl);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            // The cast requires an https endpoint whenever sslMode is 0; otherwise
            // ClassCastException escapes post, because only IOException is caught.
            if (sslMode == 0) {

                SSLSocketFactory ssl = sslContext.getSocketFactory();
                ((HttpsURLConnection) httpUrlConnection).setSSLSocketFactory(ssl);

            }
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setInstanceFollowRedirects(true);
            httpUrlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpUrlConnection.setRequestProperty("Connection", "close");
            httpUrlConnection.setConnectTimeout(connectTimeout);
            httpUrlConnection.setReadTimeout(readTimeout);

            // Date.getTime gives milliseconds since the epoch. The same value goes into the
            // Sm-Timestamp header and into the signed text.
            final long nowSec = (new Date()).getTime();
            httpUrlConnection.setRequestProperty("Sm-Timestamp", ""+nowSec);

            byte[] gzipData = null;
            // If gzip throws or yields nothing, the raw body is sent, and Sm-Encoding tells the
            // server which form arrived.
            if(compressBody)
            {
                try
                {
                    gzipData = GzipCompressor.gzip(uploadData);
                    if(gzipData == null || gzipData.length == 0 ) {
                        gzipData = null;
                    }
                }
                catch (Exception e)
                {
                    Logger.logThrowable(e);
                    gzipData = null;
                }
            }

            if(gzipData == null)
            {
                httpUrlConnection.setRequestProperty("Sm-Encoding", "none");
            }
            else
            {
                httpUrlConnection.setRequestProperty("Sm-Encoding", "gzip");
                uploadData = gzipData;
            }
            // This is set after the final body is chosen, so the declared length matches the bytes
            // written later.
            httpUrlConnection.setFixedLengthStreamingMode(uploadData.length);

            httpUrlConnection.setRequestProperty("Sm-Sigmethod", signMethod);
            // The Sm-Signature header is added only when signMethod equals the empty string; for
            // any other value only Sm-Sigmethod is sent.
            if("".equals(signMethod))
            {
                // signed text: method, body length, timestamp and the hash of the zero-padded body prefix
                final String path = "POST";
                StringBuilder sb = new StringBuilder();
                sb.append(path.toLowerCase());
                sb.append(" ");

                sb.append(String.format("", uploadData.length));
                sb.append(" ");

                sb.append(String.format("", nowSec));
                sb.append(" ");

                // The hashed block is always signLength bytes. With signLength 16, a 10-byte body
                // fills 10 bytes and leaves 6 zeros, and a 40-byte body contributes only its first
                // 16 bytes.
                byte[] data = new byte[signLength];
                Arrays.fill(data, (byte)0);
                System.arraycopy(uploadData, 0, data, 0, uploadData.length > signLength ? signLength : uploadData.length);
                sb.append(Md5Util.md5Hex(data).toLowerCase());
                byte[] dataToLook = sb.toString().getBytes("utf-8");
                // The HMAC key is the config's user id taken as UTF-8.
                String signature = new HmacSigner().sign(dataToLook, signKey.getBytes("utf-8"));
                httpUrlConnection.setRequestProperty("Sm-Signature", signature);// setsignature
            }
            
            // addRequestProperty appends, so a caller header with the same name as a built-in one
            // is sent alongside it rather than replacing it.
            if(headers != null)
            {
                for(Map.Entry<String,String> entry : headers.entrySet())
                {
                    httpUrlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            httpUrlConnection.connect();
            dos = httpUrlConnection.getOutputStream();
            dos.write(uploadData);
            dos.flush();
            final int resCode = httpUrlConnection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, returns
            // false.
            if(resCode == 200) return true;
            Logger.debug("HttpTransport", "responseCode ( "+ resCode + ")");
            return false;
        }  catch (IOException e2) {
            Logger.logThrowable(e2);
            return false;
        } finally {
            // The output stream is closed and the connection is disconnected on every path,
            // including failures.
            closeQuietly(dos);
            closeQuietly(null);
            closeQuietly(null);
            disconnect(httpUrlConnection);
        }
    }

    /**
     * Close errors are logged and swallowed so cleanup never throws.
     */
    private void closeQuietly(Closeable c){
        if(c == null)return;
        try{c.close();}catch (IOException e){Logger.logThrowable(e);}
    }

    private void disconnect(HttpURLConnection c){
        if(c != null)c.disconnect();
    }

    /**
     * With retryCount 0 or less, no post is made and the result is false. The method also sleeps
     * after the last failed try, so 3 failures take 3 posts and 3 sleeps. An interrupted sleep is
     * logged and the loop goes on.
     */
    @Override
    public boolean sendWithRetry(byte[] data, Map<String, String> headers) {

        int trytime = 0;
        boolean succ = false;
        while(trytime < retryCount)
        {
            trytime++;
            if(post(data,headers) == true)
            {
                succ = true;
                break;
            }

            try {
                Thread.sleep(retryInterval);
            }
            catch (InterruptedException e)
            {
                Logger.logThrowable(e);
            }

        }

        return succ;
    }
}
