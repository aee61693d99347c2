/*
 * Wraps the cbframework library for the app. It builds request paths such as
 * "cbframework.do?act=X" or "commAfLgRequest.do?serviceId=Y", sends a JSON body through
 * CBCommunicationHelper, and parses the UTF-8 reply into a JSONObject, turning every failure into
 * null. Callers then read that object into a ResponseInfo with getResponseInfo or
 * getPayResponseInfo, which look at different reply keys. Before sending requests, frameworkInitOK
 * blocks while it polls the framework status and then the security mode. userIsLogin reads the
 * security state and prunes the shared menu tree held in CyberMainMenuUtil.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.graphics.Bitmap;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.security.CBComPackage;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;
import org.json.JSONObject;

/**
 * cbframework访问类
 * 
 */
public class FrameworkManager {

    /** 服务器交易码（act），ServiceRequestManager 的登录、密码、手势和地图请求使用 */
    public static final String SERVER_NAME_LOGIN = "MBSMQKLG";
    public static final String SERVER_NAME_CHANGE_PWD = "PEMBUPDMN";
    public static final String SERVER_NAME_CHANGE_USER_PASSWORD_BEFORE_LOGIN = "PEMBUPDMJ";
    public static final String SERVER_NAME_SET_GESTURE_CODE = "PEMBGTST";
    public static final String SERVER_NAME_PRIVATE_CODE_CHECK_BEFORE_SIGN_IN = "PEMBDYBC";
    public static final String SERVER_NAME_CHECK_PRIVATE_ISSUE = "PEMBPQCH";
    public static final String SERVER_NAME_TRANS_LIMITS = "PEMBLMQY";
    public static final String SERVER_NAME_SET_PWD_DELAY = "PESCPWDL";
    public static final String SERVER_NAME_CLEAR_PWD_FAIL_COUNT = "PEMBLGRS";
    public static final String SERVER_NAME_SET_ATTACK_PWD_A = "PEMBACUP";
    public static final String SERVER_NAME_SET_ATTACK_PWD_B = "PEMBBCUP";
    public static final String SERVER_NAME_QUERRY_CURRENT_DATE_AND_TIME = "MBSYTIME";
    public static final String SERVER_NAME_GET_CITIC_MAP_NODE = "PEODROQY";
    public static final String SERVER_NAME_VERIFY_USER_FOR_NEW_SINGNING = "MBTDMAKE";
    public static final String SERVER_NAME_ADD_USER_PAGE_ID = "PEMBENLG";

    /**
     * 判断当前用户是否登录，若未登录，立即删除cyber页面附带的图标 <br>
     */
    public static boolean userIsLogin() {
        // Returns true only when the security state equals 6. For any other state it removes each
        // child element carrying an icontype_ attribute from
        // CyberMainMenuUtil.mAllMenuDomElements, so the shared menu tree is changed as a side
        // effect.
        boolean ret = false;

        // 判断登录态：未登录删除cyber页面图标
        int loginState = FrameworkManager2.getSecurityState();
        if (loginState != 6) {
            for (Element aim : CyberMainMenuUtil.mAllMenuDomElements.elements()) {
                if (aim.attributeValue("icontype_") != null) {
                    CyberMainMenuUtil.mAllMenuDomElements.remove(aim);
                }
            }
            // Saves the pruned tree, and does so on every not-logged-in call even when nothing was
            // removed.
            CyberMainMenuUtil.writeMenuXml();
        } else {
            ret = true;
        }

        return ret;
    }

    // cbframework请求
    public static JSONObject request(JSONObject obj, String act) {
        return baseRequest("cbframework.do?act=" + act, obj);
    }

    // cbframework登录请求
    public static JSONObject loginRequest(JSONObject obj, String currentCode) {
        // Unlike request, the act is fixed to LOGIN and currentCode travels as an extra query
        // parameter, e.g. currentCode "A1" gives "cbframework.do?act=LOGIN&currentCode=A1".
        return baseRequest("cbframework.do?act=LOGIN&currentCode="
                + currentCode, obj);
    }
    
    //cbframework业务逻辑请求
    public static JSONObject requestBL(JSONObject obj,String act){
        // Builds exactly the same path as request(JSONObject, String).
        return baseRequest("cbframework.do?act=" + act, obj);
    }
    
    /**
     * Shared sender for every JSON request here. Callers cannot tell a missing package, an empty
     * body or a parse error apart, because each of these returns null.
     */
    private static JSONObject baseRequest(String URL, JSONObject obj) {
        try {
            CBComPackage cbcp = CBCommunicationHelper
                    .businessRequest(URL, obj);
            if (cbcp != null) {
                // The reply bytes are always decoded as UTF-8 before parsing.
                String returnData = new String(cbcp.getDataPackage().getData(),
                        "UTF-8");

                if (!Util.isEmpty(returnData)) {
                    return new JSONObject(returnData);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any exception, including a body that is not valid JSON, is swallowed without
            // logging.
            return null;

        }
    }

    //cbframework图片接口访问
    public static Bitmap requestBitmap(Map<String, String> data, String act) {
        // 设置参数到URL中
        String tail = "";

        // Each entry becomes "&key=value", with the value passed through Util.trim and no further
        // encoding; e.g. act "X" with {"a":"1"} gives "cbframework.do?act=X&a=1". Entries follow
        // the map's iteration order, and a null or empty map leaves only the act.
        if (data != null) {
            if (data.size() > 0) {
                for (String key : data.keySet()) {
                    String value = Util.trim(data.get(key));

                    tail = tail + "&" + key + "=" + value;
                }
            }
        }
        return baseBitmapRequest("cbframework.do?act=" + act + tail);
    }

    //cbframework图片接口访问
    public static Bitmap baseBitmapRequest(String URL) {
        Bitmap bitmap = null;

        // The parameters ride in the URL, so the POST body is an empty JSON object.
        bitmap = CBCommunicationHelper.loadBitmapPost(URL, new JSONObject());

        if (bitmap == null) {
            return null;
        } else {
            return bitmap;
        }
    }

    //根据url获取bitmap
    public static Bitmap baseBitmapRequestFromUrl(String url) {
        Bitmap bitmap = null;

        // Fetches directly from the given url with no body, rather than through a cbframework.do
        // path.
        bitmap = CBCommunicationHelper.loadBitmap(url);

        if (bitmap == null) {
            return null;
        } else {
            return bitmap;
        }
    }

    /**
     * 返回值处理，返回ResponseInfo对象
     */
    public static ResponseInfo getResponseInfo(JSONObject jsonObj) {
        // A null reply still yields a non-null ResponseInfo with its fields left at their
        // defaults, so callers must inspect the codes rather than test for null.
        ResponseInfo info = new ResponseInfo();

        if (jsonObj != null) {
            info.setRetCode(Util.getjsonObj(jsonObj, "RETCODE"));// 返回码
            info.setRetMsg(Util.getjsonObj(jsonObj, "RETMSG"));// 返回码信息
            // The response code comes from BSNRSN here, whereas getPayResponseInfo reads RESPCODE.
            info.setRespCode(Util.getjsonObj(jsonObj, "BSNRSN"));// 应答码
        }

        return info;
    }

    /**
     * 支付密码返回值处理
     */
    public static ResponseInfo getPayResponseInfo(JSONObject jsonObj) {
        ResponseInfo info = new ResponseInfo();

        if (jsonObj != null) {
            info.setRetCode(Util.getjsonObj(jsonObj, "RETCODE"));// 返回码
            info.setRetMsg(Util.getjsonObj(jsonObj, "RETMSG"));// 返回码信息
            info.setRespCode(Util.getjsonObj(jsonObj, "RESPCODE"));// 应答码
            // FAILNO and MAXFAILNO are copied as returned, and no comparison between them is made
            // here.
            info.setResponse_Failno(Util.getjsonObj(jsonObj, "FAILNO"));// 失败次数
            info.setResponse_MaxFailno(Util.getjsonObj(jsonObj, "MAXFAILNO"));// 现重试最大次数
        }

        return info;
    }

    /**
     * 认证类所有请求
     */
    public static JSONObject requestAL(JSONObject obj, String serviceCode) {
        // Authentication-type requests use serviceId instead of act as the query key; this method
        // and the three after it differ only in the path in front of it.
        return baseRequest("commAfLgRequest.do?serviceId=" + serviceCode, obj);
    }

    /**
     * 卡卡转帐通过认证类请求
     */
    public static JSONObject requestOtherBankCardPayAL(JSONObject obj,
            String serviceCode) {
        return baseRequest("nonCiticCardPay.do?serviceId=" + serviceCode, obj);
    }

    /**
     * citicCTC认证类请求
     */
    public static JSONObject requestCiticCTOCAL(JSONObject obj,
            String serviceCode) {
        return baseRequest("citicCTC.do?serviceId=" + serviceCode, obj);
    }

    /**
     * 找回密码认证类请求
     */
    public static JSONObject requestFindPWd(JSONObject obj, String serviceId) {
        return baseRequest("forgetPwdReset.do?serviceId=" + serviceId, obj);
    }

    public static JSONObject request(HashMap<String, String> params, String act) {
        // A null map returns null without sending anything.
        if (params == null) {
            return null;
        }

        try {
            JSONObject res = new JSONObject();

            // Copies each entry into a new JSON object as a string value, then delegates to
            // request(JSONObject, String). Any exception while building is logged and turns into
            // null.
            for (String key : params.keySet()) {
                res.put(key, params.get(key));
            }

            return request(res, act);
        } catch (Exception e) {
            LoggerUtil.debug("异常处理     " + e);
        }

        return null;
    }

    /**
     * Posts the map to the path given as url with the act appended, for example url "a.do" and act
     * "X" give URL_BASE + "a.do?act=X". A null map sends an empty object.
     */
    public static JSONObject request(String url, Map<String, String> params, String act) {
        return baseRequest(url + "?act=" + act, ServiceRequestManager.getRequestData(params));
    }

    /**
     * Raw framework status. frameworkInitDone waits while it is -2 and counts only 0 as success.
     */
    public static int frameworkInitState() {
        return FrameworkManager2.getStatus();
    }

    /**
     * Raw security mode, polled the same way by handshakeDone.
     */
    public static int getHandShakeOk() {
        return FrameworkManager2.getSecurityMode();
    }

    private static boolean frameworkInitDone() {
        boolean isDone = false;

        // Polls once per second for at most 20 sleeps, so the calling thread can block for about
        // 20 seconds. An interrupt ends the wait early without setting the thread's interrupt flag
        // again.
        int i = 0;

        // 最多等待20秒，被中断时停止等待
        while (frameworkInitState() == -2
                && (i < 20)) {
            try {
                Thread.sleep(1000);
                i++;
            } catch (InterruptedException e) {
                break;
            }
        }

        // The status is read again after the loop, so a value still at -2 after the timeout, or
        // any value other than 0, yields false.
        if (frameworkInitState() == 0) {
            isDone = true;
        }

        return isDone;
    }

    private static boolean handshakeDone() {
        boolean isDone = false;

        // Uses the same polling scheme as frameworkInitDone, applied to the security mode.
        int i = 0;

        // 最多等待20秒，被中断时停止等待
        while (getHandShakeOk() == -2
                && (i < 20)) {
            try {
                Thread.sleep(1000);
                i++;
            } catch (InterruptedException e) {
                break;
            }
        }

        if (getHandShakeOk() == 0) {
            isDone = true;
        }

        return isDone;
    }

    /**
     * 重新启动框架初始化操作
     */
    public static void reStartInitFramework() {
        // Only starts initialisation and does not wait for it; callers that need the result follow
        // it with frameworkInitOK.
        FrameworkManager2.init(ApplicationExtension.getInstance());
    }

    /**
     * 判断框架初始化是否OK
     */
    public static boolean frameworkInitOK() {
        boolean result = false;

        // The && short-circuits, so the handshake wait starts only after initialisation reports 0.
        // In the worst case the two waits add up to about 40 seconds on the calling thread.
        if (frameworkInitDone() && handshakeDone()) {
            result = true;
        }

        return result;
    }
}
