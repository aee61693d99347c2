/*
 * Sends back-end requests for login, password, gesture, private-question and a few query screens,
 * and reports each result to the caller through an Android Handler. A public method usually shows
 * an optional progress dialog on the calling thread and then starts a Runnable on a background
 * thread. That Runnable builds a JSONObject, usually from a String map via getRequestData, calls
 * FrameworkManager with a service code and turns the reply into a ResponseInfo. The Runnables
 * written out here then post one message: an _OK code with its payload on success, or the matching
 * _ERROR code carrying the ResponseInfo, which is also where a caught exception ends up. The
 * package-private flag isSitTest is read by several workers when they run, and picks
 * FrameworkManager.loginRequest over FrameworkManager.request.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.activity.login.LockScreentActivity;
import com.lanvelix.newmobilebank.bean.BokerUserInfo;
import com.lanvelix.newmobilebank.bean.PrivateIssueInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.UserInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state. Apart from the message codes and isSitTest, it holds only static methods
 * and static nested Runnables, and each request passes its Handler and arguments to the worker it
 * starts.
 */
public class ServiceRequestManager
{

    /**
     * Log tag used by some of the methods; other workers log under "dev", "usr",
     * "LoginRequestUtil" or no tag at all, so a filter on this tag shows only part of the traffic.
     */
    public static final String TAG = "LoginRequestUtil";

    // 绑定用户表查询
    public static final int BIND_USER_QUERY_OK = 51;

    /**
     * Message codes come in OK/ERROR pairs and are read by the caller's Handler from Message.what.
     * The values in this class are all distinct, so one Handler can serve several requests. Do not
     * assume the ERROR code is OK plus one: here it is 51/52, but the next pair is 54/53.
     */
    public static final int BIND_USER_QUERY_ERROR = 52;

    // 设置用户密码
    public static final int SET_USER_PWD_OK = 54;

    /**
     * Lower than its OK partner. A Handler that tests ranges instead of exact values would mix
     * these two up.
     */
    public static final int SET_USER_PWD_ERROR = 53;

    // 密码延期
    public static final int SET_PWD_DELAY_OK = 81;

    public static final int SET_PWD_DELAY_ERROR = 82;

    // 私有问题校验并绑定设备
    public static final int PRIVATE_ISSUE_CHECK_BIND_DEVICE_OK = 83;

    public static final int PRIVATE_ISSUE_CHECK_BIND_DEVICE_ERROR = 84;

    // 攻击设置密码B
    public static final int LOGIN_ATTACK_SET_PWD_B_OK = 96;

    /**
     * The B pair is 96/89 and the A pair below is 112/113. The pairs are not adjacent, so compare
     * each code exactly.
     */
    public static final int LOGIN_ATTACK_SET_PWD_B_ERROR = 89;

    // 攻击设置密码A
    public static final int LOGIN_ATTACK_SET_PWD_A_OK = 112;

    public static final int LOGIN_ATTACK_SET_PWD_A_ERROR = 113;

    //查看基金列表
    public static final int QUERY_FUND_PRODUCT_OK = 85;

    public static final int QUERY_FUND_PRODUCT_ERROR = 86;

    // 发送回单接收人信息
    public static final int SEND_RECEIPT_PERSON_OK = 87;

    public static final int SEND_RECEIPT_PERSON_ERROR = 88;

    // 设置用户名和密码
    public static final int SET_NAME_AND_PWD_OK = 55;

    public static final int SET_NAME_AND_PWD_ERROR = 56;

    // 网点地图节点信息
    public static final int BAIDU_NODE_INFO_LIST_OK = 132;

    public static final int BAIDU_NODE_INFO_LIST_ERROR = 133;

    // 手势密码设置请求
    public static final int GESTURE_REQUEST_OK = 57;

    public static final int GESTURE_REQUEST_ERROR = 64;

    /**
     * Posted by privateIssueCheckThread only when the reply succeeds and its QUESTIONFLAG contains
     * "Y". It is sent with no payload.
     */
    public static final int PRIVATE_ISSUE_CHECK_OK = 73;

    public static final int PRIVATE_ISSUE_CHECK_ERROR = 80;

    // 查询当前的私有问题
    public static final int PRIVATE_ISSUE_QUERY_ERROR = 70;

    /**
     * Posted with an ArrayList of PrivateIssueInfo as Message.obj. The ERROR code 70 carries a
     * ResponseInfo instead, so the Handler must cast obj according to what.
     */
    public static final int PRIVATE_ISSUE_QUERY_OK = 69;

    // 保存当前的私有问题
    public static final int PRIVATE_ISSUE_SET_OK = 67;

    public static final int PRIVATE_ISSUE_SET_ERROR = 68;

    // 登陆
    public static final int LOGIN_OK = 41;

    public static final int LOGIN_ERROR = 48;

    // 获取系统参数
    public static final int WHAT_MSG_SYSTEM_PARAMETERS_OK = 10000;

    public static final int WHAT_MSG_SYSTEM_PARAMETERS_NG = 10001;

    // 校验手势密码是否正确
    public static final int CHECK_GESTURE_REQUEST_OK = 71;

    public static final int CHECK_GESTURE_REQUEST_ERROR = 72;

    // 清除密码错误次数
    public static final int CLEAR_PWD_FAIL_COUNT_OK = 49;

    public static final int CLEAR_PWD_FAIL_COUNT_ERROR = 50;

    // 关闭手势密码
    public static final int SETTING_CLOSE_GESTURE_PWD_OK = 17;

    /**
     * setLoginGestureThread reports through this pair and attaches the ResponseInfo even on
     * success, so obj is never null for either code from that worker.
     */
    public static final int SETTING_CLOSE_GESTURE_PWD_ERROR = 18;

    // 临时交易限额查询
    public static final int TEM_USER_TRANS_LIMITS_OK = 144;

    public static final int TEM_USER_TRANS_LIMITS_ERROR = 145;

    //私有问题码校验
    public static int PRIVATE_ISSUE_CODE_CHECK_OK = 114;

    /**
     * This pair is not final, and neither are the SIGN_ACCOUNT, GENERATE_RW_CODE, LOGIN_TRENDS,
     * REGISTER_TO_HOME_PAGE and SET_USER_CHANGE_PWD pairs. They are therefore not compile-time
     * constants: a Handler cannot use them as switch case labels and has to compare with if, and
     * any code can reassign them.
     */
    public static int PRIVATE_ISSUE_CODE_CHECK_ERROR = 115;

    //签约账户查询
    public static int SIGN_ACCOUNT_QUERY_OK = 116;

    public static int SIGN_ACCOUNT_QUERY_ERROR = 117;

    //验证用户
    public static int GENERATE_RW_CODE_OK = 118;

    public static int GENERATE_RW_CODE_ERROR = 119;

    //清除私有问题设置
    public static final int CLEAR_PRIVATE_ISSUE_SET_OK = 120;

    public static final int CLEAR_PRIVATE_ISSUE_SET_ERROR = 121;

    //获取登陆动向命令

    public static int LOGIN_TRENDS_COMMAND_REQUEST_OK = 128;

    public static int LOGIN_TRENDS_COMMAND_REQUEST_ERROR = 129;

    // 为 true 时通过 FrameworkManager.loginRequest 发送请求
    static boolean isSitTest = true;

    //新登陆 用于向后台注册页面的位置
    public static int REGISTER_TO_HOME_PAGE_OK = 130;

    /**
     * isSitTest, just above, is static, package-private and not final. Each worker reads it inside
     * run(), so changing it affects only requests whose worker has not yet reached that check.
     * wisdomInvestment ignores it and calls loginRequest regardless.
     */
    public static int REGISTER_TO_HOME_PAGE_ERROR = 131;

    //查询理财超市信息
    public static final int WISDOM_INVESMENT_QUERY_OK=146;

    /**
     * The OK message carries an ArrayList of String key names built by wisdomInvestment. The ERROR
     * message carries a ResponseInfo.
     */
    public static final int WISDOM_INVESMENT_QUERY_ERROR=147;

    //登录动态口令强制修改密码
    public static int SET_USER_CHANGE_PWD_OK=148;

    /**
     * setUserForceChangePwdThread and setPasswordForceChangeThread both post this pair, with the
     * ResponseInfo as payload in either case.
     */
    public static int SET_USER_CHANGE_PWD_ERROR=149;

    /**
     * 绑定用户表查询
     */
    public static void bindUserQueryRequest(final Context ctx, final Handler hand,
            boolean isNeedProgressDialog)
    {
        // The dialog is shown on the caller's thread before the worker starts, so this must be
        // called from a thread that may show UI. No code in this class closes the dialog; the
        // message posted to the Handler is the only signal that the request has ended.
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }

        Runnable runnable = new Runnable()
        {
            public void run()
            {
                // Starts as an empty ResponseInfo, so that an exception thrown before the reply is
                // parsed still leaves something to send with BIND_USER_QUERY_ERROR.
                ResponseInfo info = new ResponseInfo();
                try
                {
                    JSONObject jo = new JSONObject();
                    // The body is fixed and takes no caller input: channel "M", the device key
                    // from FrameworkManager2, and TERMTYPE "1".
                    jo.put("CHANNEL", "M");
                    jo.put("MAC", FrameworkManager2.getDeviceKey());
                    jo.put("TERMTYPE", "1");

                    
                    LoggerUtil.debug(TAG, "BindRequest  request ---> " + jo.toString(4));
                    // This request goes through requestBL, while most other requests in this class
                    // use request or loginRequest.
                    JSONObject responseObj = FrameworkManager.requestBL(jo, "PEMBUIBM");

                    if (responseObj != null)
                    {
                        LoggerUtil.debug(TAG,
                                "BindRequest  response ---> " + responseObj.toString(4));
                        LoggerUtil.debug(TAG, "BindRequest  response -- 长度 -> "
                                + responseObj.length());
                    }
                    // Called with whatever came back, null included. Only if the result reports
                    // success is responseObj dereferenced below.
                    info = FrameworkManager.getResponseInfo(responseObj);
                    if (info.isSuccsess())
                    {
                        ArrayList<String> bindUserList = new ArrayList<String>();
                        ArrayList<String> bindUserListShow = new ArrayList<String>();

                        // A successful reply without resultList still sends BIND_USER_QUERY_OK,
                        // with two empty lists.
                        if (responseObj.has("resultList"))
                        {
                            JSONArray msg_array = responseObj.getJSONArray("resultList");
                            for (int i = 0; i < msg_array.length(); i++)
                            {
                                JSONObject orderObj = msg_array.getJSONObject(i);
                                String userId = Util.getjsonObj(orderObj, "USERID");
                                String ctfNo = Util.getjsonObj(orderObj, "CTFNO");
                                // An entry with a USERID contributes that value; otherwise a
                                // non-empty CTFNO is used, and an entry with both empty is
                                // skipped. Both lists grow together, so index i of
                                // bindUserListShow is the display form of index i of bindUserList.
                                // For entries {USERID:"a1"}, {CTFNO:"x9"} and {}, each list gets
                                // two items.
                                if (!TextUtils.isEmpty(userId))
                                {
                                    // Util.shelterUserName receives type code "05" for a USERID,
                                    // and "03" for a CTFNO in the branch below.
                                    bindUserList.add(userId);
                                    // 用户名的脱敏事项
                                    bindUserListShow.add(Util.shelterUserName("05", userId));
                                }
                                else if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(ctfNo))
                                {
                                    bindUserList.add(ctfNo);
                                    // 用户名的脱敏事项
                                    bindUserListShow.add(Util.shelterUserName("03", ctfNo));
                                }
                            }
                        }
                        // The keys "bindUserList" and "bindUserListShow" are what the Handler
                        // looks up in this HashMap. Renaming them breaks the receiver.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("bindUserList", bindUserList);
                        map.put("bindUserListShow", bindUserListShow);
                        hand.obtainMessage(BIND_USER_QUERY_OK, map).sendToTarget();
                        return;
                    }
                    // Reached only when the reply is not a success. The text from
                    // ResponseMsgParseUtil replaces any message already in info.
                    info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));

                }
                catch (Exception e)
                {
                    // Only logs the exception. Control falls through to the ERROR message,
                    // carrying the empty info if requestBL threw, or the parsed info if a later
                    // step threw.
                    LoggerUtil.debug("异常处理     " + e);
                }
                // Reached on every path that did not return after posting OK, so the Handler gets
                // exactly one message from this worker.
                hand.obtainMessage(BIND_USER_QUERY_ERROR, info).sendToTarget();
            }
        };
        ThreadUtil.run(runnable);
    }
    //--------------------------------

    /**
     * 临时交易限额查询
     */
    public static void transLimits(final Context ctx, final Handler hand,
                                   boolean isNeedProgressDialog)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // Stores the limits in Parameters.temporaryUserInfo, then sends 144, or 145 with the response.
        ThreadUtil.run(new QueryTemporaryUserInfoRunnable(hand));
    }

    // --------------------------------

    /**
     * 登陆
     */
    public static void loginRequest(final Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // LoginTask fills Parameters.userInfo and RegisterUser.user, which the login screen's routing
        // reads, and answers as LOGIN_OK or LOGIN_ERROR.
        Runnable runnable = new LoginTask(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 清除密码错误次数
     */
    public static void clearPwdFailCountRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // The worker sends getRequestData(null), which is an empty JSON object, so the request
        // carries no caller data.
        Runnable runnable = new clearPwdFailCountThread(hand, ctx);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 设置用户密码
     */
    public static void setUserPwdRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // LoginSetPwdActivity reads the CHECKPWDFLAG / FAILEDLGNNM that SetLoginPwdTask answers with
        Runnable runnable = new SetLoginPwdTask(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 密码延期
     */
    public static void setPwdDelayRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // sendPwdDelayRequest also ends up here, with a map holding DELAYDAYS "90".
        Runnable runnable = new setPwdDelayThread(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 设置用户名和密码
     */
    public static void setUserNameANDPwdRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // message 55 carries the LgPwdInfo LoginSetNameAndPwdActivity reads
        Runnable runnable = new SetUserNameTask(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 手势密码设置请求
     */
    public static void setGestureRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        Runnable runnable = new GestureRequestTask(map, hand);
        // Results arrive as GESTURE_REQUEST_OK with the GESTUREFLAG text, or GESTURE_REQUEST_ERROR.
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 手势密码登录设置请求
     */
    public static void setLoginGestureRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        Runnable runnable = new GestureSitTestRequestTask(map, hand);
        // Results arrive as GESTURE_REQUEST_OK with the GESTUREFLAG text, or GESTURE_REQUEST_ERROR,
        // which the login set-up's gesture screen handles.
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 校验手势密码是否正确
     */
    public static void checkGestureRequest(final Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }

        Runnable runnable = new Runnable()
        {
            // Keeps a reference to the caller's map, not a copy. Changes the caller makes before
            // run() builds the JSON are included in the request.
            private final Map<String, String> maps = map;

            public void run()
            {
                ResponseInfo info = new ResponseInfo();
                try
                {

                    // getRequestData turns each map entry into a JSON string field; a null or
                    // empty map gives an empty object.
                    JSONObject jo = getRequestData(maps);
                    LoggerUtil.debug(TAG, "checkGestureRequest  request ---> " + jo.toString(4));
                    // Sent through requestBL with service code PEMBGTCK, whatever isSitTest holds.
                    JSONObject responseObj = FrameworkManager.requestBL(jo, "PEMBGTCK");
                    if (responseObj != null)
                    {
                        LoggerUtil.debug(TAG,
                                "checkGestureRequest  response ---> " + responseObj.toString(4));
                    }
                    info = FrameworkManager.getResponseInfo(responseObj);
                    if (info.isSuccsess())
                    {
                        LockScreentActivity.GestureBean gestureBean = new LockScreentActivity.GestureBean();
                        // An empty TODAYFAILANSWERNO becomes "0" and so the count 0, while "2"
                        // gives 2. A non-numeric value throws NumberFormatException, which the
                        // catch below turns into CHECK_GESTURE_REQUEST_ERROR.
                        gestureBean.setTodayFailAnswerNo(Integer.parseInt(Util.isEmpty(Util
                                .getjsonObj(responseObj, "TODAYFAILANSWERNO")) ? "0" : Util
                                .getjsonObj(responseObj, "TODAYFAILANSWERNO")));
                        gestureBean.setAnswerFlag(Util.getjsonObj(responseObj, "ANSWERFLAG"));
                        // The payload is a GestureBean holding the failure count and the
                        // ANSWERFLAG text exactly as returned. Nothing else from the reply is
                        // passed on.
                        hand.obtainMessage(CHECK_GESTURE_REQUEST_OK, gestureBean).sendToTarget();
                        return;
                    }
                    info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));

                }
                catch (Exception e)
                {
                    LoggerUtil.debug("异常处理     " + e);
                }
                hand.obtainMessage(CHECK_GESTURE_REQUEST_ERROR, info).sendToTarget();
            }
        };
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     *  私有问题设置并绑定设备
     */
    public static void privateIssueSetAndBindDevicesRequest(final Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                ResponseInfo info = new ResponseInfo();
                try
                {
                    JSONObject jo = getRequestData(map);
                    LoggerUtil.debug("dev", "privateIssueSetRequest  request   --> " + jo.toString(4));

                    JSONObject responseObj;

                    // When run() executes, isSitTest chooses the transport: true sends PEMBDYBC
                    // through loginRequest, false sends the same code through request. Parsing and
                    // messages are the same on both paths.
                    if (isSitTest)
                    {
                        responseObj = FrameworkManager.loginRequest(jo, "PEMBDYBC");
                    }
                    else
                    {
                        responseObj = FrameworkManager.request(jo, "PEMBDYBC");
                    }
                    if (responseObj != null)
                    {
                        LoggerUtil.debug("dev", "privateIssueSetRequest  response --> "
                                + responseObj.toString(4));
                    }
                    info = FrameworkManager.getResponseInfo(responseObj);
                    if (info.isSuccsess())
                    {
                        // Success carries no payload; the Handler only sees the what code. The
                        // failure path below attaches the ResponseInfo.
                        hand.sendEmptyMessage(PRIVATE_ISSUE_SET_OK);
                        return;
                    }
                    info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));

                }
                catch (Exception e)
                {
                    LoggerUtil.debug("   privateIssueSetRequest 异常处理     " + e);
                }
                hand.obtainMessage(PRIVATE_ISSUE_SET_ERROR, info).sendToTarget();
            }
        };
        ThreadUtil.run(runnable);
    }

    // --------------------------------
    /*
     * 清除私有问题设置
     */
    public static void clearPrivateIssueSetRequest(final Context ctx, final Handler hand,
                                                   boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                ResponseInfo info = new ResponseInfo();
                try
                {
                    JSONObject jo = getRequestData(map);
                    LoggerUtil.debug("dev", "privateIssueSetRequest  request   --> " + jo.toString(4));

                    JSONObject responseObj;
                    // Same transport switch as the request above, here with service code PEMBPPST.
                    if (isSitTest)
                    {
                        responseObj = FrameworkManager.loginRequest(jo, "PEMBPPST");
                    }
                    else
                    {
                        responseObj = FrameworkManager.request(jo, "PEMBPPST");
                    }
                    if (responseObj != null)
                    {
                        LoggerUtil.debug("dev", "privateIssueSetRequest  response --> "
                                + responseObj.toString(4));
                    }
                    info = FrameworkManager.getResponseInfo(responseObj);
                    if (info.isSuccsess())
                    {
                        // An empty message again: on success the Handler learns only that the
                        // clear went through.
                        hand.sendEmptyMessage(CLEAR_PRIVATE_ISSUE_SET_OK);
                        return;
                    }
                    info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));

                }
                catch (Exception e)
                {
                    LoggerUtil.debug("   privateIssueSetRequest 异常处理     " + e);
                }
                hand.obtainMessage(CLEAR_PRIVATE_ISSUE_SET_ERROR, info).sendToTarget();
            }
        };
        ThreadUtil.run(runnable);
    }

    // --------------------------------
    /**
     * 根据用户名查询当前的私有问题
     */
    public static void privateIssueQueryRequest(final Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // privateIssueQueryThread posts PRIVATE_ISSUE_QUERY_OK with a list of PrivateIssueInfo, or
        // PRIVATE_ISSUE_QUERY_ERROR with the ResponseInfo.
        Runnable runnable = new privateIssueQueryThread(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 校验私有问题
     */
    public static void privateIssueCheckRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // Results arrive as 83 with the PrivateIssueBean AnswerProblemWithIssueActivity reads, or 84.
        Runnable runnable = new PrivateIssueCheckRunnable(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 提交服务请求的json封装
     */
    public static JSONObject getRequestData(Map<String, String> map)
    {
        // Never returns null, so callers can call toString(4) on the result without a check. A
        // null or empty map yields "{}".
        JSONObject jo = new JSONObject();
        if (map != null && !map.isEmpty())
        {
            try
            {
                Set<String> keys = map.keySet();
                // Entries are added in HashMap iteration order, which is unspecified; the JSON
                // field order should not be relied on. On Android, a null value removes that key
                // instead of storing JSON null, and a null key throws JSONException.
                for (String key : keys)
                {
                    jo.put(key, map.get(key));
                }
            }
            catch (JSONException e)
            {
                // After an exception the loop stops, but the object is still returned with the
                // entries put before the failure.
                LoggerUtil.debug("异常处理     " + e);
            }
        }
        return jo;
    }

    // --------------------------------

    public static void sendPwdDelayRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        // A fixed 90 as DELAYDAYS. Because this goes through setPwdDelayRequest, the reply is
        // SET_PWD_DELAY_OK or SET_PWD_DELAY_ERROR.
        map.put("DELAYDAYS", "90");
        setPwdDelayRequest(ctx, hand, isNeedProgressDialog, map);
    }

    // --------------------------------

    /**
     * 攻击设置密码B
     */
    public static void setAttackSetPwdBRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // The worker sends SERVER_NAME_SET_ATTACK_PWD_B and posts code 96 on success (no payload)
        // or 89 with the ResponseInfo.
        Runnable runnable = new setAttackSetPwdBThread(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 攻击设置密码A
     */
    public static void setAttackSetPwdARequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // The worker sends SERVER_NAME_SET_ATTACK_PWD_A and posts 112 with no payload, or 113 with
        // the ResponseInfo.
        Runnable runnable = new setAttackSetPwdAThread(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 私有问题码校验
     */
    public static void sentPriIssueCodeCheckRequest(final Context ctx, final Handler hand,
                                                    boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // Success requires both a successful reply and a REWARD field containing "Y". Anything
        // else ends in PRIVATE_ISSUE_CODE_CHECK_ERROR.
        Runnable runnable = new sentPriIssueCodeCheckThread(map, hand);
        ThreadUtil.run(runnable);
    }
    // --------------------------------
    /**
     * 获取登陆的动向命令
     */
    public static void loginTrendsCommandRequest(final Context ctx, final Handler hand,
                                                 boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // PESMDMCK checks the SMS code the screen's code view asked for
        Runnable runnable = new LoginTrendsCommandRunnable(map, hand);
        ThreadUtil.run(runnable);
    }
    // --------------------------------

    /*
     * 验证用户
     */
    public static void generateRWCode(Context ctx, final Handler hand,
                                      boolean isNeedProgressDialog, final JSONObject map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // The JSONObject is handed to the worker as it is; the worker does not copy it. The worker
        // hands the code's DATA (bid, data, s) to GENERATE_RW_CODE_OK.
        Runnable runnable = new GenerateRwCodeRunnable(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 新登陆里向后台注册页面位置
     */
    public static void registerToHomePage(Context ctx, final Handler hand,
                                      boolean isNeedProgressDialog, final JSONObject map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // The JSONObject is passed to the worker as it is and is not built through getRequestData.
        // The worker chooses loginRequest or request from isSitTest.
        Runnable runnable = new registerToHomePageThread(map, hand);
        ThreadUtil.run(runnable);
    }
	//--------------------------------
    
    /**
     * 获取服务器当前日期
     * 
     * @param isNeedProgressDialog 是否需要progress的条件控制
     */
    public static void obtainCurrentSysTimeRequest(Context ctx, Handler hand,
            boolean isNeedProgressDialog, Map<String, String> submitMap, String url,
            int whatOk, int whatNg)
    {
        if (isNeedProgressDialog)
        {
            // Uses the one-argument showProgressDialog overload, unlike every other request method
            // here, which passes an empty title and false.
            ProgressDialogCreater.showProgressDialog(ctx);
        }

        // Runs on ThreadManager's short pool rather than ThreadUtil. The caller supplies whatOk
        // and whatNg, so the same worker can report under whatever codes the calling screen's
        // Handler expects.
        ThreadManager.getShortPool().execute(
                new getCurrentDateTimeThread(submitMap, url, hand, whatOk, whatNg));
    }

    // --------------------------------

    /**
     * 获取网点地图节点信息
     */
    public static void getCiticMapNodeRequest(Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // Results arrive as BAIDU_NODE_INFO_LIST_OK with the list of BaiduNodeInfo, or as
        // BAIDU_NODE_INFO_LIST_ERROR with the ResponseInfo.
        Runnable runnable = new NearbyBranchRunnable(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    public static void wisdomInvestment(final Context ctx, final Handler hand,
            boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                ResponseInfo info = new ResponseInfo();
                try
                {
                    JSONObject jo = getRequestData(map);

                    // Always uses loginRequest with PEDFEXQY; isSitTest is not consulted.
                    JSONObject responseObj = FrameworkManager.loginRequest(jo, "PEDFEXQY");
                    info = FrameworkManager.getResponseInfo(responseObj);
                    if (info.isSuccsess())
                    {
                        ArrayList<String> keys = new ArrayList<String>();
                        // A successful reply without resultList sends WISDOM_INVESMENT_QUERY_OK
                        // with an empty list.
                        if (responseObj.has("resultList"))
                        {
                            JSONArray resultList = responseObj.getJSONArray("resultList");
                            for (int i = 0; i < resultList.length(); i++)
                            {
                                JSONObject listDetailObj = resultList.getJSONObject(i);
                                String ProductType = Util.getjsonObj(listDetailObj, "PRODUCTTYPE");
                                // For each entry whose PRODUCTTYPE is "70", the same four key
                                // names are appended and the entry's own values are not read. Two
                                // such entries give eight names (the four, twice); none gives an
                                // empty list.
                                if (ProductType.equals("70"))
                                {
                                    keys.add("PRODUCTCODE");
                                    keys.add("PRODUCTCATENARY");
                                    keys.add("YIELDRATE");
                                    keys.add("CURRENTDATE");
                                }
                            }
                        }
                        // The payload is the list of key names, not product data. The receiver has
                        // to get values some other way.
                        hand.obtainMessage(WISDOM_INVESMENT_QUERY_OK, keys).sendToTarget();
                        return;
                    }

                    info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
                }
                catch (Exception e)
                {
                    LoggerUtil.debug("异常处理     " + e);
                }
                hand.obtainMessage(WISDOM_INVESMENT_QUERY_ERROR, info).sendToTarget();
            }
        };
        ThreadUtil.run(runnable);

    }
    //首次密码修改
    public static void setUserPwdRequestForFirst(Context ctx, final Handler hand,
                                       boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        // Results arrive as SET_USER_PWD_OK or SET_USER_PWD_ERROR, as FristSetLoginPwdActivity reads them.
        Runnable runnable = new SetUserPwdTask(map, hand);
        ThreadUtil.run(runnable);
    }

    // --------------------------------

    /**
     * 密码强制设置
     */
    public static void setUserForceChangePwdRequest(Context ctx, final Handler hand,
                                       boolean isNeedProgressDialog, final Map<String, String> map)
    {
        if (isNeedProgressDialog)
        {
            ProgressDialogCreater.showProgressDialog(ctx, "", null, false);
        }
        Runnable runnable = new ChangeUserPwdTask(map, hand);
        // Results arrive as SET_USER_CHANGE_PWD_OK with a PwdInfoChange, or SET_USER_CHANGE_PWD_ERROR.
        ThreadUtil.run(runnable);
    }


    /**
     * Worker for the private-question check. It sends the map under
     * SERVER_NAME_CHECK_PRIVATE_ISSUE and answers with PRIVATE_ISSUE_CHECK_OK (no payload) or
     * PRIVATE_ISSUE_CHECK_ERROR with a ResponseInfo.
     */
    private static class privateIssueCheckThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        private privateIssueCheckThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug(  "  privateIssueCheckRequest  request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_CHECK_PRIVATE_ISSUE);
                if (responseObj != null)
                {
                    LoggerUtil.debug(  "  privateIssueCheckRequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    // A successful reply is not enough: QUESTIONFLAG must be non-empty and contain
                    // "Y" anywhere, so "Y" and "NY" both pass and "N" fails. On failure, a fixed
                    // error text is set on info before the ERROR message is sent.
                    if (!TextUtils.isEmpty(Util.getjsonObj(responseObj, "QUESTIONFLAG"))
                            && Util.getjsonObj(responseObj, "QUESTIONFLAG").contains("Y"))
                    {
                        hand.sendEmptyMessage(PRIVATE_ISSUE_CHECK_OK);
                    }
                    else
                    {
                        info.setRetMsg("预置点出现错误，请与客服联系");
                        hand.obtainMessage(PRIVATE_ISSUE_CHECK_ERROR, info).sendToTarget();
                    }
                    // Returns after either branch so that the trailing ERROR send does not fire a
                    // second message.
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            } catch (Exception e)
            {
                LoggerUtil.debug("   privateIssueCheckRequest  异常处理     " + e);
            }
            hand.obtainMessage(PRIVATE_ISSUE_CHECK_ERROR, info).sendToTarget();
        }
    }

    /**
     * Worker for the private-question lookup. It sends the map as service PESCPLQL through request
     * and turns resultList into PrivateIssueInfo objects.
     */
    private static class privateIssueQueryThread implements Runnable
    {
        private final Map<String, String> params;

        private final Handler hand;

        private privateIssueQueryThread(final Map<String, String> api_params, final Handler hand)
        {
            this.params = api_params;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(params);
                LoggerUtil.debug("dev", "privateIssueQueryRequest  request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo, "PESCPLQL");
                if (responseObj != null)
                {
                    LoggerUtil.debug("dev", "privateIssueQueryRequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    ArrayList<PrivateIssueInfo> privateIssueList = new ArrayList<PrivateIssueInfo>();
                    if (responseObj.has("resultList"))
                    {
                        JSONArray msg_array = responseObj.getJSONArray("resultList");
                        for (int i = 0; i < msg_array.length(); i++)
                        {
                            // Each resultList entry becomes one PrivateIssueInfo built from
                            // QUESTIONID, QUESTIONTYPE and QUESTIONTEXT, kept in array order. A
                            // reply without resultList gives an empty list.
                            JSONObject orderObj = msg_array.getJSONObject(i);
                            PrivateIssueInfo privateIssue = new PrivateIssueInfo();
                            privateIssue.setPrivateIssueId(Util.getjsonObj(orderObj, "QUESTIONID"));
                            privateIssue.setPrivateType(Util.getjsonObj(orderObj, "QUESTIONTYPE"));
                            privateIssue.setPrivateContent(Util.getjsonObj(orderObj,"QUESTIONTEXT"));
                            privateIssueList.add(privateIssue);
                        }
                    }
                    hand.obtainMessage(PRIVATE_ISSUE_QUERY_OK, privateIssueList).sendToTarget();
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("   privateIssueQueryRequest  异常处理     " + e);
            }
            hand.obtainMessage(PRIVATE_ISSUE_QUERY_ERROR, info).sendToTarget();
        }
    }

    /**
     * Login worker. On success it fills a UserInfo from the reply and stores it in the
     * BokerUserInfo singleton before posting LOGIN_OK, so a Handler that reads that singleton on
     * LOGIN_OK sees the new user.
     */
    private static class LoginRequestThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;


        private LoginRequestThread(final Map<String, String> api_params, final Handler hand)
        {
            this.map = api_params;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                // A request carrying FRAUDINFO is logged a second time under the tag "dbg", in
                // addition to the normal log below.
                if(jo.has("FRAUDINFO")){
                	LoggerUtil.debug("dbg", "request = " +  jo.toString(4));
                }
                LoggerUtil.debug("usr", "login  request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo,
                        FrameworkManager.SERVER_NAME_LOGIN);
                if (responseObj != null)
                {
                    LoggerUtil.debug("usr", "login  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    // Copies reply fields one-to-one into UserInfo; a missing field is stored as
                    // whatever Util.getjsonObj returns for it.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setBranchNo(Util.getjsonObj(responseObj, "BRANCHCODE"));
                    userInfo.setLoginTime(Util.getjsonObj(responseObj, "LASTLOGINTIME"));
                    userInfo.setLoginDeviceNo(Util.getjsonObj(responseObj, "LASTLOGINMAC"));
                    userInfo.setMobileNo(Util.getjsonObj(responseObj, "MOBILENO"));
                    userInfo.setHideTransPwd(Util.getjsonObj(responseObj, "HIDETRANSPWD"));

                    userInfo.setRememberFlag(Util.getjsonObj(responseObj, "REMEMBERFLAG"));
                    userInfo.setAnswerFlag(Util.getjsonObj(responseObj, "ANSWERFLAG"));
                    // Same rule as in the gesture check: an empty value counts as 0, and a
                    // non-numeric one throws and ends as LOGIN_ERROR.
                    userInfo.setTodayFailAnswerNo(Integer.parseInt(Util.isEmpty(Util.getjsonObj(
                            responseObj, "TODAYFAILANSWERNO")) ? "0" : Util.getjsonObj(responseObj,
                            "TODAYFAILANSWERNO")));
                    userInfo.setMobileHide(Util.getjsonObj(responseObj, "MOBILEHIDE"));
                    userInfo.setMobileFlag(Util.getjsonObj(responseObj, "MOBILEFLAG"));
                    userInfo.setEmailFlag(Util.getjsonObj(responseObj, "EMAILFLAG"));
                    userInfo.setEmailHide(Util.getjsonObj(responseObj, "EMAILHIDE"));
                    userInfo.setDeviceNum(Util.getjsonObj(responseObj, "BOUNDNUM"));
                    userInfo.setBindDeviceStatus(Util.getjsonObj(responseObj,"BINDDEVICESTATUS"));

                    // 根据登录返回的 NODENO 字段判断当前用户是本行用户还是他行用户
                    if (TextUtils.isEmpty(Util.getjsonObj(responseObj, "NODENO")))
                    {
                        // With no NODENO, the user nature is set to the other-business constant
                        // and the deadline is cleared to null; the date fields below are not read
                        // at all.
                        BokerUserInfo.getInstance().setEbankCurrentUserNature(
                                BokerUserInfo.BOKER_CURRENT_USER_NATURE_OTHER_BUSINESS);

                        // 他行用户不设截止日期
                        userInfo.setDeadLineDate(null);
                    }
                    else
                    {
                        BokerUserInfo.getInstance().setEbankCurrentUserNature(
                                BokerUserInfo.BOKER_CURRENT_USER_NATURE_MY_BUSINESS);

                        // getString throws if JBRQ or HTMRQ is missing. The catch then sends
                        // LOGIN_ERROR, but the user nature set just above stays in the singleton.
                        String JBRQ = responseObj.getString("JBRQ");
                        String HTMRQ = responseObj.getString("HTMRQ");

                        Calendar jbCalendar = Calendar.getInstance();
                        Calendar htCalendar = Calendar.getInstance();

                        // Expects eight digits in year-month-day order. Characters 0–3 are the
                        // year, 4–5 the month minus one because Calendar months start at 0 (digits
                        // "03" give index 2), and the rest is the day.
                        jbCalendar.set(Integer.parseInt(JBRQ.substring(0, 4)), Integer.parseInt(JBRQ.substring(4, 6))-1, Integer.parseInt(JBRQ.substring(6)));
                        htCalendar.set(Integer.parseInt(HTMRQ.substring(0, 4)), Integer.parseInt(HTMRQ.substring(4, 6))-1, Integer.parseInt(HTMRQ.substring(6)));

                        LoggerUtil.debug("usr", "JBRQ  ---> " + JBRQ.substring(0, 4) + " | " + JBRQ.substring(4, 6) + " | " + JBRQ.substring(6));
                        LoggerUtil.debug("usr", "HTMRQ  ---> " + HTMRQ.substring(0, 4) + " | " + HTMRQ.substring(4, 6) + " | " + HTMRQ.substring(6));

                        // The later of the two dates wins: a positive result means HTMRQ is later
                        // and supplies the deadline. A tie or an earlier HTMRQ uses JBRQ.
                        int result = htCalendar.getTime().compareTo(jbCalendar.getTime());
                        LoggerUtil.debug("usr", "result  ---> " + result);

                        if (result > 0)
                        {
                            // The deadline text is the year digits, then 年, then the two month
                            // digits, then 月. The day is dropped.
                            userInfo.setDeadLineDate(HTMRQ.substring(0, 4) + "年" + HTMRQ.substring(4, 6) + "月");
                        }
                        else
                        {
                            userInfo.setDeadLineDate(JBRQ.substring(0, 4) + "年" + JBRQ.substring(4, 6) + "月");
                        }
                    }
                    // The UserInfo is stored before the message is sent, so it is in place by the
                    // time the Handler runs.
                    BokerUserInfo gbi = BokerUserInfo.getInstance();
                    gbi.setUserInfo(userInfo);
                    hand.sendEmptyMessage(LOGIN_OK);
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("   login  异常处理     " + e);
            }
            hand.obtainMessage(LOGIN_ERROR, info).sendToTarget();
        }
    }

    /**
     * Worker for the password delay. It sends the map under SERVER_NAME_SET_PWD_DELAY and posts
     * SET_PWD_DELAY_OK (no payload) or SET_PWD_DELAY_ERROR with the ResponseInfo.
     */
    private static class setPwdDelayThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        private setPwdDelayThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug(  "  setPwdDelayRequest  request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_SET_PWD_DELAY);
                if (responseObj != null)
                {
                    LoggerUtil.debug(  "  setPwdDelayRequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.sendEmptyMessage(SET_PWD_DELAY_OK);
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("   setPwdDelayRequest  异常处理     " + e);
            }
            hand.obtainMessage(SET_PWD_DELAY_ERROR, info).sendToTarget();
        }
    }

    /**
     * Worker for clearing the password failure count. It posts CLEAR_PWD_FAIL_COUNT_OK with no
     * payload, or CLEAR_PWD_FAIL_COUNT_ERROR with the ResponseInfo.
     */
    private static class clearPwdFailCountThread implements Runnable
    {
        private final Handler hand;

        private final Context ctx;

        private clearPwdFailCountThread(final Handler hand, final Context ctx)
        {
            this.hand = hand;
            this.ctx = ctx;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                // Passing null gives an empty JSON object, so the service is called with no
                // fields.
                JSONObject jo = getRequestData(null);
                LoggerUtil.debug(  " clearPwdFailCountRequest  request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_CLEAR_PWD_FAIL_COUNT);
                if (responseObj != null)
                {
                    LoggerUtil.debug(  " clearPwdFailCountRequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.sendEmptyMessage(CLEAR_PWD_FAIL_COUNT_OK);
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug(" clearPwdFailCountRequest  异常处理     " + e);
            }
            hand.obtainMessage(CLEAR_PWD_FAIL_COUNT_ERROR, info).sendToTarget();
        }
    }

    /**
     * Sends under SERVER_NAME_CHANGE_PWD, the same service as setUserNameANDPwdThread. The two
     * differ only in the map content the caller supplies and in the message codes they post.
     */
    private static class setUserPwdThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        private setUserPwdThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug("LoginRequestUtil",
                        "  setUserPwdRequest  request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo,
                        FrameworkManager.SERVER_NAME_CHANGE_PWD);
                if (responseObj != null)
                {
                    LoggerUtil.debug("LoginRequestUtil",
                            "  setUserPwdRequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.sendEmptyMessage(SET_USER_PWD_OK);
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("LoginRequestUtil", "   setUserPwdRequest  异常处理     " + e);
            }
            hand.obtainMessage(SET_USER_PWD_ERROR, info).sendToTarget();
        }
    }

    /**
     * Same request path as setUserPwdThread, but it answers with SET_NAME_AND_PWD_OK (no payload)
     * or SET_NAME_AND_PWD_ERROR.
     */
    private static class setUserNameANDPwdThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        private setUserNameANDPwdThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug("LoginRequestUtil",
                        "  setUserNameANDPwdRequest      request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo,
                        FrameworkManager.SERVER_NAME_CHANGE_PWD);
                if (responseObj != null)
                {
                    LoggerUtil.debug("LoginRequestUtil", "  setUserNameANDPwdRequest "
                            + "        response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.sendEmptyMessage(SET_NAME_AND_PWD_OK);
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("LoginRequestUtil", "   setUserNameANDPwdRequest   异常处理     " + e);
            }
            hand.obtainMessage(SET_NAME_AND_PWD_ERROR, info).sendToTarget();
        }
    }

    /**
     * Gesture-setting worker. It sends SERVER_NAME_SET_GESTURE_CODE through request and, on
     * success, posts GESTURE_REQUEST_OK with a GestureBean holding the failure count and
     * ANSWERFLAG.
     */
    private static class setGestureThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        private setGestureThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug(TAG, "setGestureRequest  request --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo,
                        FrameworkManager.SERVER_NAME_SET_GESTURE_CODE);
                if (responseObj != null)
                {
                    LoggerUtil.debug(TAG,
                            "setGestureRequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    LockScreentActivity.GestureBean gestureBean = new LockScreentActivity.GestureBean();
                    // An empty TODAYFAILANSWERNO counts as 0. A non-numeric value throws, and the
                    // catch turns it into GESTURE_REQUEST_ERROR.
                    gestureBean.setTodayFailAnswerNo(Integer.parseInt(Util.isEmpty(Util
                            .getjsonObj(responseObj, "TODAYFAILANSWERNO")) ? "0" : Util.getjsonObj(
                            responseObj, "TODAYFAILANSWERNO")));
                    gestureBean.setAnswerFlag(Util.getjsonObj(responseObj, "ANSWERFLAG"));
                    hand.obtainMessage(GESTURE_REQUEST_OK, gestureBean).sendToTarget();
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug(TAG, "   setGestureRequest  异常处理     " + e);
            }
            hand.obtainMessage(GESTURE_REQUEST_ERROR, info).sendToTarget();
        }

    }

    /**
     * Sends the same kind of gesture request but reports through the SETTING_CLOSE_GESTURE_PWD
     * pair, not the GESTURE_REQUEST pair, and attaches the ResponseInfo on success.
     */
    private static class setLoginGestureThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        private setLoginGestureThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug(
                        TAG, "setLoginGestureRequest  request --> " + jo.toString(4));
                JSONObject responseObj;
                // isSitTest true sends service code PEMBGTSA via loginRequest; false sends
                // SERVER_NAME_SET_GESTURE_CODE via request.
                if (isSitTest)
                {
                    responseObj = FrameworkManager.loginRequest(jo, "PEMBGTSA");
                }
                else
                {
                    responseObj = FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_SET_GESTURE_CODE);
                }

                if (responseObj != null)
                {
                    LoggerUtil.debug(
                            TAG,
                            "setLoginGestureRequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.obtainMessage(SETTING_CLOSE_GESTURE_PWD_OK, info).sendToTarget();
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug(TAG, "   setLoginGestureRequest  异常处理     " + e);
            }
            hand.obtainMessage(SETTING_CLOSE_GESTURE_PWD_ERROR, info).sendToTarget();
        }
    }

    /**
     * Worker for password setting B. It posts LOGIN_ATTACK_SET_PWD_B_OK (96, no payload) or
     * LOGIN_ATTACK_SET_PWD_B_ERROR (89) with the ResponseInfo.
     */
    private static class setAttackSetPwdBThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        private setAttackSetPwdBThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug(  " setAttackSetPwdBRequest  request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_SET_ATTACK_PWD_B);
                if (responseObj != null)
                {
                    LoggerUtil.debug(  " setAttackSetPwdBRequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.sendEmptyMessage(LOGIN_ATTACK_SET_PWD_B_OK);
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug(" setAttackSetPwdBRequest  异常处理     " + e);
            }
            hand.obtainMessage(LOGIN_ATTACK_SET_PWD_B_ERROR, info).sendToTarget();
        }
    }

    /**
     * Worker for password setting A. It has the same shape as the B worker, with service
     * SERVER_NAME_SET_ATTACK_PWD_A and codes 112/113.
     */
    private static class setAttackSetPwdAThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        private setAttackSetPwdAThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug(  " setAttackSetPwdARequest  request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_SET_ATTACK_PWD_A);
                if (responseObj != null)
                {
                    LoggerUtil.debug(  " setAttackSetPwdARequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.sendEmptyMessage(LOGIN_ATTACK_SET_PWD_A_OK);
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug(" setAttackSetPwdARequest  异常处理     " + e);
            }
            hand.obtainMessage(LOGIN_ATTACK_SET_PWD_A_ERROR, info).sendToTarget();
        }
    }

    /**
     * Server-date worker. It calls the request overload that takes a URL and the raw map, so
     * getRequestData is not used, and it posts the caller-chosen whatOk or whatNg codes.
     */
    private static class getCurrentDateTimeThread implements Runnable
    {
        private final Map<String, String> params;

        private final String api_url;

        private final Handler hand;

        private final int whatOk;

        private final int whatNg;

        private getCurrentDateTimeThread(final Map<String, String> api_params,
                final String api_url, final Handler hand, final int whatOk, final int whatNg)
        {
            this.params = api_params;
            this.api_url = api_url;
            this.hand = hand;
            this.whatOk = whatOk;
            this.whatNg = whatNg;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject responseObj = FrameworkManager.request(api_url, params,
                        FrameworkManager.SERVER_NAME_QUERRY_CURRENT_DATE_AND_TIME);
                info = FrameworkManager.getResponseInfo(responseObj);
                // A reply that is not a success gets no message text set here: whatNg carries the
                // ResponseInfo exactly as getResponseInfo produced it.
                if (info.isSuccsess())
                {
                    // Keeps the first 10 characters of CURRENTDATE and turns dots into slashes, so
                    // a value shaped "YYYY.MM.DD hh:mm" becomes "YYYY/MM/DD". A missing field, or
                    // one shorter than 10 characters, throws and ends in whatNg.
                    String currentDate = responseObj.getString("CURRENTDATE").substring(0, 10)
                            .replace(".", "/");

                    hand.obtainMessage(whatOk, currentDate).sendToTarget();
                    return;
                }
            }
            catch (Exception e)
            {
                LoggerUtil.debug(TAG, "                 异常处理  " + e);
                // Only exceptions set this fixed text about the connection and logging in again;
                // it replaces whatever message info held.
                info.setRetMsg("服务器连接失败,请确认您的网络状况或者重新登陆");
            }
            hand.obtainMessage(whatNg, info).sendToTarget();
        }
    }

    /**
     * 获取网点地图节点信息
     */
    private static class getCiticMapNodeThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        private getCiticMapNodeThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug(TAG, "getCiticMapNodeRequest  request --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo,
                        FrameworkManager.SERVER_NAME_GET_CITIC_MAP_NODE);
                if (responseObj != null)
                {
                    LoggerUtil.debug(TAG,
                            "getCiticMapNodeRequest  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    // Success passes the ResponseInfo itself as the payload, not a parsed list of
                    // nodes.
                    hand.obtainMessage(BAIDU_NODE_INFO_LIST_OK, info).sendToTarget();
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug(TAG, "   getCiticMapNodeRequest  异常处理     " + e);
            }
            hand.obtainMessage(BAIDU_NODE_INFO_LIST_ERROR, info).sendToTarget();
        }
    }

    //私有问题码校验
    private static class sentPriIssueCodeCheckThread implements Runnable
    {
        /**
         * Private-question code check worker. It sends the map under
         * SERVER_NAME_PRIVATE_CODE_CHECK_BEFORE_SIGN_IN through request.
         */
        private final Map<String, String> map;

        private final Handler hand;


        public sentPriIssueCodeCheckThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug("dev", "  pubPriCodeCheckTread  request   --> " + jo.toString(4));
                JSONObject responseObj = FrameworkManager.request(jo,
                        FrameworkManager.SERVER_NAME_PRIVATE_CODE_CHECK_BEFORE_SIGN_IN);
                if (responseObj != null)
                {
                    LoggerUtil.debug("dev", "  pubPriCodeCheckTread  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    String rewardMsg = Util.getjsonObj(responseObj, "REWARD");
                    // Success also requires REWARD to contain "Y". Otherwise a fixed failure text
                    // is set and the ERROR code is sent, and the return below stops a second
                    // message.
                    if(rewardMsg.contains("Y")){
                        hand.obtainMessage(PRIVATE_ISSUE_CODE_CHECK_OK, info).sendToTarget();
                    }else{
                        info.setRetMsg("校验不成功");
                        hand.obtainMessage(PRIVATE_ISSUE_CODE_CHECK_ERROR, info).sendToTarget();
                    }
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("dev", "  pubPriCodeCheckTread  异常处理     " + e);
            }
            hand.obtainMessage(PRIVATE_ISSUE_CODE_CHECK_ERROR, info).sendToTarget();
        }
    }

    //用于获取登陆时的动向命令显示
    private static class loginTrendsCommandThread implements Runnable
    {
        /**
         * Field set for the login-trend worker. Its run() chooses the transport from isSitTest and
         * posts the ResponseInfo with either code.
         */
        private final Map<String, String> map;

        private final Handler hand;


        public loginTrendsCommandThread(final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);
                LoggerUtil.debug("dev", "  loginTrendsCommandTread  request   --> " + jo.toString(4));

                JSONObject responseObj;
                // isSitTest true sends PEIDCMQL through loginRequest. False sends
                // SERVER_NAME_PRIVATE_CODE_CHECK_BEFORE_SIGN_IN through request, the same service
                // name the private-question code check uses.
                if (isSitTest)
                {
                    responseObj = FrameworkManager.loginRequest(jo, "PEIDCMQL");
                }
                else
                {
                    responseObj = FrameworkManager.request(jo,
                            FrameworkManager.SERVER_NAME_PRIVATE_CODE_CHECK_BEFORE_SIGN_IN);
                }

                if (responseObj != null)
                {
                    LoggerUtil.debug("dev", "  loginTrendsCommandTread  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.obtainMessage(LOGIN_TRENDS_COMMAND_REQUEST_OK, info).sendToTarget();
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("dev", "  loginTrendsCommandTread  异常处理     " + e);
            }
            hand.obtainMessage(LOGIN_TRENDS_COMMAND_REQUEST_ERROR, info).sendToTarget();
        }
    }

    //验证用户
    private static class generateRWCodeThread implements Runnable
    {
        /**
         * Holds the caller's JSONObject rather than a map; the request body is exactly this
         * object.
         */
        private final JSONObject map;

        private final Handler hand;


        public generateRWCodeThread(final JSONObject map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                // No copy is made and getRequestData is skipped, so fields the caller adds before
                // run() are sent, and the object must not be null.
                JSONObject jo = (map);
                LoggerUtil.debug("dev", "  generateRWCodeTread  request   --> " + jo.toString(4));
                // Always goes through request with SERVER_NAME_VERIFY_USER_FOR_NEW_SINGNING;
                // isSitTest is not consulted.
                JSONObject responseObj = FrameworkManager.request(jo,
                        FrameworkManager.SERVER_NAME_VERIFY_USER_FOR_NEW_SINGNING);

                if (responseObj != null)
                {
                    LoggerUtil.debug("dev", "  generateRWCodeTread  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    // The whole ResponseInfo is the OK payload, so the Handler takes whatever it
                    // needs from it.
                    hand.obtainMessage(GENERATE_RW_CODE_OK, info).sendToTarget();
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("dev", "  generateRWCodeTread  异常处理     " + e);
            }
            hand.obtainMessage(GENERATE_RW_CODE_ERROR, info).sendToTarget();
        }
    }

    //用于新登陆时 像后台传递进入的页面
    private static class registerToHomePageThread implements Runnable
    {
        private final JSONObject map;

        private final Handler hand;


        public registerToHomePageThread(final JSONObject map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                // The caller's JSONObject is sent unchanged, as in the worker above.
                JSONObject jo = (map);
                LoggerUtil.debug("dev", "  registerToHomePageTread  request   --> " + jo.toString(4));

                JSONObject responseObj;
                // isSitTest true sends PEISUSPP through loginRequest; false sends
                // SERVER_NAME_ADD_USER_PAGE_ID through request.
                if (isSitTest)
                {
                    responseObj = FrameworkManager.loginRequest(jo, "PEISUSPP");
                }
                else
                {
                    responseObj = FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_ADD_USER_PAGE_ID);
                }

                if (responseObj != null)
                {
                    LoggerUtil.debug("dev", "  registerToHomePageTread  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.obtainMessage(REGISTER_TO_HOME_PAGE_OK, info).sendToTarget();
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("dev", "  registerToHomePageTread  异常处理     " + e);
            }
            hand.obtainMessage(REGISTER_TO_HOME_PAGE_ERROR, info).sendToTarget();
        }
    }
    /**
     * Worker for the forced password change. It sends the map as PEIRESPP through loginRequest
     * when isSitTest is true, or under SERVER_NAME_CHANGE_USER_PASSWORD_BEFORE_LOGIN otherwise.
     */
    private static class  setUserForceChangePwdThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        public  setUserForceChangePwdThread (final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);

                JSONObject responseObj;
                if (isSitTest)
                {
                    responseObj = FrameworkManager.loginRequest(jo, "PEIRESPP");
                }
                else
                {
                    responseObj = FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_CHANGE_USER_PASSWORD_BEFORE_LOGIN);
                }
                if (responseObj != null)
                {
                    LoggerUtil.debug("dev",  " setUserForceChangePwdThread  response --> "  + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    // Both outcomes carry the ResponseInfo, so the Handler can read the reply's
                    // fields on OK and the error text on ERROR.
                    hand.obtainMessage(SET_USER_CHANGE_PWD_OK, info).sendToTarget();
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil
                        .getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("dev",  " setUserForceChangePwdThread  异常处理     " + e);
            }
            hand.obtainMessage(SET_USER_CHANGE_PWD_ERROR, info).sendToTarget();
        }
    }
    /**
     * Its run() matches setUserForceChangePwdThread step for step, including the transport switch
     * and the SET_USER_CHANGE_PWD codes; only the log labels differ.
     */
    private static class  setPasswordForceChangeThread implements Runnable
    {
        private final Map<String, String> map;

        private final Handler hand;

        public  setPasswordForceChangeThread (final Map<String, String> map, final Handler hand)
        {
            this.map = map;
            this.hand = hand;
        }

        public void run()
        {
            ResponseInfo info = new ResponseInfo();
            try
            {
                JSONObject jo = getRequestData(map);

                JSONObject responseObj;
                // Same isSitTest choice as the worker above: PEIRESPP through loginRequest, or
                // SERVER_NAME_CHANGE_USER_PASSWORD_BEFORE_LOGIN through request.
                if (isSitTest)
                {
                    responseObj = FrameworkManager.loginRequest(jo, "PEIRESPP");
                }
                else
                {
                    responseObj = FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_CHANGE_USER_PASSWORD_BEFORE_LOGIN);
                }
                if (responseObj != null)
                {
                    LoggerUtil.debug("dev", " setPasswordForceChangeThread  response --> " + responseObj.toString(4));
                }
                info = FrameworkManager.getResponseInfo(responseObj);
                if (info.isSuccsess())
                {
                    hand.obtainMessage(SET_USER_CHANGE_PWD_OK, info).sendToTarget();
                    return;
                }
                info.setRetMsg(ResponseMsgParseUtil
                .getErrMsg(responseObj));
            }
            catch (Exception e)
            {
                LoggerUtil.debug("dev", "setPasswordForceChangeThread  异常处理     " + e);
            }
            // Sent when the reply is not a success or when any step throws. In the throwing case,
            // info may still be the empty object created at the start of run().
            hand.obtainMessage(SET_USER_CHANGE_PWD_ERROR, info).sendToTarget();
        }
    }

}
