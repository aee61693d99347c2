/*
 * Builds and sends the framework's HTTP requests and downloads. Business calls run through
 * businessRequest, which calls createPost and then sendRequest. The JSON body is wrapped in a
 * CBComPackage bound to the shared SessionManager and CertificateKeyStore, posted through
 * HttpExecutor, and the reply is parsed into another package; failures come back as error packages
 * instead of exceptions. File transfers use GET with URLs built from URL_DATA plus the lowercased
 * platform segment, and results are stored under PATH_RELEASE. The three-argument businessRequest
 * and loadBitmapPost are static synchronized, so they share the class lock and never run at the
 * same time.
 */
package com.lanvelix.cbframework.communication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBCommunicationException;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBExceptionParser;
import com.lanvelix.cbframework.common.util.BitmapUtil;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CipherUtil;
import com.lanvelix.cbframework.common.util.FileUtil2;
import com.lanvelix.cbframework.common.util.StringUtil;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CBComPackage;
import com.lanvelix.cbframework.security.CBDataPackage;
import com.lanvelix.cbframework.security.CertificateKeyStore;
import com.lanvelix.cbframework.security.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class CBCommunicationHelper {
    /**
     * Path segment between URL_DATA and the file path; with a fileUrl of "img/a.png" the URL
     * becomes URL_DATA + "android/img/a.png".
     */
    private static String platformName = "Android".toLowerCase(Locale.CHINA);

    /**
     * Executes the post, then decodes the whole response body as a CBComPackage. If the response
     * carries a log object, the decoded business data is added under "business" and the log is
     * dispatched as event 6001. A failure while adding that field is only printed, so the event is
     * still sent.
     */
    public static CBComPackage sendRequest(HttpPost post) throws CBCommunicationException, CBException {
        Response resp = new HttpExecutor(post).send();

        CBComPackage cbcp = new CBComPackage(SessionManager.INSTANCE, CertificateKeyStore.INSTANCE);
        // new String(byte[]) decodes with the platform default charset.
        cbcp.parse(new String(resp.getContent()));

        final JSONObject respLog = resp.getLog();
        if (respLog != null) {
            try {
                respLog.put("business", new String(cbcp.getDataPackage().getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            MessageDispatcher.sendEvent(6001, respLog);
        }
        return cbcp;
    }

    /**
     * Uses compress type 1, the same default that businessRequest and loadBitmapPost use.
     */
    public static HttpPost createPost(final String url, final JSONObject businessObj) throws CBCommunicationException {
        return createPost(url, businessObj, 1);
    }

    /**
     * Checks run in a fixed order: an empty url throws MPCC005, a network state of 0 throws
     * MPCC011, then any url not containing "handshake" throws MPCC018 unless the security mode is
     * 0. This lets the handshake request through before the security mode allows other traffic.
     */
    public static HttpPost createPost(final String url, final JSONObject businessObj, int compressType) throws CBCommunicationException {
        try {
            if (StringUtil.isEmpty(url)) {
                throw new CBCommunicationException("MPCC005");
            }

            if (FrameworkManager2.getNetworkState() == 0) {
                throw new CBCommunicationException("MPCC011");
            }

            if (url.indexOf("handshake") == -1) {
                if (FrameworkManager2.getSecurityMode() != 0) {
                    throw new CBCommunicationException("MPCC018");
                }
            }
            // 组交易信息
            CBComPackage cbcp = new CBComPackage(SessionManager.INSTANCE, CertificateKeyStore.INSTANCE);
            CBDataPackage dataPackage = cbcp.getDataPackage();
            dataPackage.setCompressType(compressType);
            // Package type 1 and encrypt type 0 are set the same way here and in loadBitmapPost.
            dataPackage.setPackageType(1);
            dataPackage.setEncryptType(0);

            // 获取业务请求报文
            if (businessObj != null) {
                CBLogger.d("send business:" + businessObj.toString());
                dataPackage.setData(businessObj.toString().getBytes());
            } else {
                CBLogger.d("send business:null");
            }

            String httpUrl = url;

            // Only absolute http/https URLs are used as given; "user/login" becomes URL_BASE +
            // "user/login".
            if (!(httpUrl.startsWith("http://") || httpUrl.startsWith("https://"))) {
                httpUrl = String.format("%s%s", CBConstant.URL_BASE, httpUrl);
                Log.d("mj-->url:", httpUrl);
            }

            HttpPost pp = new HttpPost(httpUrl);
            // The request body is the package's JSON text encoded as UTF-8, not the raw business
            // JSON.
            ByteArrayEntity entity = new ByteArrayEntity(cbcp.toJson().getBytes("UTF-8"));
            pp.setEntity(entity);
            return pp;
        } catch (UnsupportedEncodingException e1) {
            throw new CBCommunicationException(e1, "MPCC005");
        }
    }

    /**
     * Forwards the value to HttpExecutor's static timeout setting.
     */
    public static void setTimeout(int timeout) {
        HttpExecutor.setTimeout(timeout);
    }

    /**
     * The local copy mirrors the remote path: "img/a.png" is fetched from URL_DATA +
     * "android/img/a.png" and saved to PATH_RELEASE + "img/a.png".
     */
    public static void downloadResource(final String fileUrl, final DownloadListener2 listener) throws CBException {
        String url = String.format("%s%s/%s", CBConstant.URL_DATA, platformName, fileUrl);
        String path = CBConstant.PATH_RELEASE + fileUrl;

        downloadToFile(url, path, listener);
    }

    /**
     * Downloads into a sibling "<filePath>.tmp~" file and only then replaces the target. An
     * interrupted download therefore never leaves a partial file under the final name. onFinish is
     * called only after the rename succeeds.
     */
    public static void downloadToFile(
            final String url, final String filePath, final DownloadListener2 listener
    ) throws CBException {
        HttpGet get = new HttpGet(url);
        final File tmpFile = new File(filePath + ".tmp~");
        // Removes any temporary file left by an earlier attempt before the new download starts.
        tmpFile.delete();
        new HttpExecutor(get).downloadFile(tmpFile.getPath(), listener);

        File f = new File(filePath);
        // The old target is deleted first so that renameTo can move the new file into its place.
        f.delete();
        if (!tmpFile.renameTo(f)) {
            throw new CBException("下载文件出现错误"); // 文件重命名出错
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    ////////////////////// 文件下载 ///////////////////////
    public static byte[] fetchFile(final String resUrl) throws CBException {
        return fetchFileChecked(resUrl, true);
    }

    /**
     * Returns the downloaded bytes, or null when the server reports no update is needed. With
     * checkHash, the auth status must be 0. The MD5 of the local resource is sent to
     * URL_MANIFESTUPDATE, and the file is fetched only when the reply has result 1. The fetched
     * bytes must then hash to the server's "hash" value. Any failure, including a hash mismatch or
     * an unparsable reply, is rethrown as a CBException.
     */
    public static byte[] fetchFileChecked(
            final String resUrl, final boolean checkHash
    ) throws CBException {
        byte[] bytes = null;
        if (FrameworkManager2.getNetworkState() == 0) {
            throw new CBException("无网络连接");
        }

        try {
            CBLogger.d("开始文件同步...");
            String respHash = null;
            if (checkHash) {
                CBLogger.d("检查服务器文件MD5值...");
                if (SessionManager.getAuthStatus() != 0) {
                    throw new CBException("协商失败");
                }

                // 发送MD5检查请求
                String localHash = CBConverter.bytesToHex(CipherUtil.digest(CipherUtil.HASH_MD5, FrameworkManager2.readResourceBytes(resUrl)));
                JSONObject businessObj = new JSONObject();
                businessObj.put("url", resUrl);
                businessObj.put("type", "MD5");
                businessObj.put("hash", localHash);
                // businessRequest does not throw; an error package whose data cannot be parsed
                // here ends in the catch block below.
                CBComPackage cbcp = businessRequest(CBConstant.URL_MANIFESTUPDATE, businessObj);
                JSONObject respObj = new JSONObject(new String(cbcp.getDataPackage().getData()));
                if (respObj.getInt("result") == 1) {// 需要更新
                    respHash = respObj.getString("hash");
                }
            } else {
                respHash = ""; // 直接下载
            }

            // 下载
            if (respHash != null) {
                CBLogger.d("开始下载文件...");

                String url = String.format("%s%s/%s", CBConstant.URL_DATA, platformName, resUrl);
                CBLogger.d("文件同步地址：" + url);
                HttpGet get = new HttpGet(url);
                bytes = new HttpExecutor(get).send().getContent();

                if (checkHash && !respHash.equals(CBConverter.bytesToHex(CipherUtil.digest(CipherUtil.HASH_MD5, bytes)))) {
                    CBLogger.d("文件同步出错!");
                    throw new CBException("");
                }

                // The file is written only after verification, so a mismatched download leaves the
                // stored copy untouched.
                FileUtil2.writeBytes(CBConstant.PATH_RELEASE + resUrl, bytes);
                CBLogger.d("文件同步成功!");
            }
        } catch (Exception e) {
            CBLogger.t(e);
            throw new CBException(e, "");
        }
        return bytes;
    }

    /**
     * Fetches an image with GET and returns null on an empty body or any exception, never
     * throwing.
     */
    public static Bitmap loadBitmap(final String url) {
        try {
            HttpGet get = new HttpGet(url);
            Response resp = new HttpExecutor(get).send();
            if (resp == null || resp.getContent() == null) {
                return null;
            }
            byte[] data = resp.getContent();
            if (data == null || data.length <= 0) {
                return null;
            }
            return BitmapUtil.decodeSampled(data, 0, 0);
        } catch (Exception e) {
            CBLogger.t(e);
        }

        return null;
    }

    /**
     * Builds the package the way createPost does but skips its url, network and security checks.
     * It always prefixes URL_BASE and decodes the bitmap at full size. A null businessObj fails
     * inside the try block, so the method returns null.
     */
    public static synchronized Bitmap loadBitmapPost(final String url, final JSONObject businessObj) {
        try {
            // 组交易信息
            CBComPackage cbcp = new CBComPackage(SessionManager.INSTANCE, CertificateKeyStore.INSTANCE);
            CBDataPackage dataPackage = cbcp.getDataPackage();
            dataPackage.setCompressType(1);
            dataPackage.setPackageType(1);
            dataPackage.setEncryptType(0);
            dataPackage.setData(businessObj.toString().getBytes());

            HttpPost pp = new HttpPost(String.format("%s%s", CBConstant.URL_BASE, url));
            ByteArrayEntity entity = new ByteArrayEntity(cbcp.toJson().getBytes("UTF-8"));
            pp.setEntity(entity);

            Response resp = new HttpExecutor(pp).send();
            if (resp == null || resp.getContent() == null) {
                return null;
            }
            byte[] data = resp.getContent();
            if (data == null || data.length <= 0) {
                return null;
            }
            return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            CBLogger.t(e);
        }

        return null;
    }


    public static CBComPackage businessRequest(final String url, final JSONObject businessObj) {

        return businessRequest(url, businessObj, 1);
    }

    /**
     * Marks the post as a business request and sends it. Any exception is turned by
     * CBExceptionParser into a code and message on a new package, so callers must check that
     * package for an error rather than catch anything.
     */
    public static synchronized CBComPackage businessRequest(final String url, final JSONObject businessObj, int compressType) {
        try {
            HttpPost post = createPost(url, businessObj, compressType);
            post.setHeader("customheader-isSendbusiness", "true");// 标识这是个业务请求

            return sendRequest(post);
        } catch (Exception e) {
            CBLogger.t(e);
            CBExceptionParser parser = new CBExceptionParser(e);
            CBComPackage cbcp = new CBComPackage(SessionManager.INSTANCE, CertificateKeyStore.INSTANCE);
            cbcp.setError(parser.getCode(), parser.getMsg());
            return cbcp;
        }
    }
}
