/*
 * Holds one bank user's login and session data as a mutable bean: the login request fields, the
 * values returned by the server after login, and several client-side flags for gestures, private
 * questions and unread counts. Most members are plain getters and setters that store the value as
 * given. Fields start null, false or 0, except priQueList (an empty list), isShowGesture (true)
 * and notreadCount (an empty string). getPrivateIssueFlag derives its answer from the stored flag,
 * FSTLGFLAG and the question list of the shared Parameters.userInfo object, which
 * getPriQueListSize reads instead of this instance. resetUserInfo hands back a fresh object rather
 * than clearing this one.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.Parameters;

import java.util.ArrayList;

public class UserInfo {

    /**
     * 用户ID CHANNEL M_MB 移动银行
     **/
    private String USERID;

    /**
     * 登录密码 CHANNEL M_MB 移动银行
     **/
    private String LGNPWD;

    /**
     * 图片验证码 CHANNEL M_MB 移动银行
     **/
    private String checkCode;

    /**
     * 访问渠道 移动银行分配编码:M_MB
     **/
    private String CHANNEL;

    /**
     * 登录放设备的MAC地址
     **/
    private String MAC;

    /**
     * 终端操作系统类型:2:Android S: iOS
     **/
    private String TERMTYPE;

    /**
     * 密码标志 1：初始态
     **/
    private String PWDFLG;

    /**
     * 登录返回渠道 1：正常登录 2：从未登录 0：修改过登录密码
     **/
    private String LGNRSN;

    /**
     * 业务返回渠道 2：激活
     **/
    private String BSNRSN;

    /**
     * 初始密码标志
     **/
    private String MDPWDFLG;

    /**
     * 预约标志 0：未预约 ，1.已预约
     **/
    private String ISAPPOINT;

    /**
     * 客户编号
     **/
    private String CSTNO;

    /**
     * 客户名称
     **/
    private String CSTNAME;

    /**
     * 证件类型
     **/
    private String CTFTYPE;

    /**
     * 证件号码
     **/
    private String CTFNO;

    /**
     * 手机号码
     **/
    private String MOBPHNO;

    /**
     * 卫士流水号
     **/
    private String GUARDMSG;

    /**
     * 性别
     **/
    private String SEX;

    /**
     * 出生日期
     **/
    private String BIRTHDAY;

    /**
     * 累计登陆次数
     **/
    private String TOTALLGNNM;

    /**
     * 今日登陆次数
     **/
    private String TDLGNNM;

    /**
     * 最后一次登录日期
     **/
    private String LASTLGNDATE;

    /**
     * 最后一次登录时间
     **/
    private String LASTLGNTIME;

    /**
     * 开通状态
     **/
    private String SCOPENSTT;

    /**
     * 失败次数
     **/
    private String FAILEDLGNNM;

    /**
     * 子登录名
     **/
    private String SUBLGNNM;

    /**
     * 是否完成开通标志
     **/
    private String CHOPNFLG;

    /**
     * 第三方图标ID
     **/
    private String ICOID;

    /**
     * 开通等级 S1:普通 S2:安全 S3:管家
     **/
    private String OPENLEVEL;

    /**
     * 首次登陆标识:0:网银注册;1:首次登录
     **/
    private String FSTLGFLAG;

    /**
     * 私密问题队列
     **/
    private ArrayList<PrivateIssueInfo> priQueList = new ArrayList<PrivateIssueInfo>();
    /**
     * 安全标识问题
     **/
    private ArrayList<PrivateIssueInfo> safeList;

    /**
     * 弱密码标识
     **/
    private boolean WeakPwdFlag;

    /**
     * 注册激活用
     **/
    private String REGISTERCHAL;

    /**
     * 登陆标志, 用户是否已登陆
     **/
    private boolean loginFlag;
    /**
     * This is only one of the inputs to getPrivateIssueFlag, so setting it to false does not make
     * that getter return false if one of its other conditions holds.
     */
    private boolean privateIssueFlag; // 有私密题

    /**
     * Kept as an int, unlike most fields here, so it defaults to 0 rather than null.
     */
    private int PRICRLINF; // 个性化模板信息

    /**
     * Null until setTOKENID runs, and no method in this class clears it, so only a new instance
     * from resetUserInfo starts without a token.
     */
    private String TOKENID; // 登录之后得到的tokenid

    private String currentstt; // 当前卡是否被控制
    /**
     * These status strings, from currentstt through controltime, are plain text that this class
     * never checks or converts.
     */
    private String alterpwdtype; // 提示重设密码类型
    private String tempstatus; // 客户临时状态
    private String opendate; // 账户开户日期

    private String controltime; // 控制时间

    private String mCtno; // 解密后的卡号

    private String ATTACKFLAG; // 不明登陆

    /** 手势密码标识 **/
    private String gestureFlg;

    public String getTOKENID() {
        return TOKENID;
    }

    public void setTOKENID(String tOKENID) {
        TOKENID = tOKENID;
    }

    public int getPRICRLINF() {
        return PRICRLINF;
    }

    public void setPRICRLINF(int pRICRLINF) {
        PRICRLINF = pRICRLINF;
    }

    public String getCurrentstt() {
        return currentstt;
    }

    public void setCurrentstt(String currentstt) {
        this.currentstt = currentstt;
    }

    public String getAlterpwdtype() {
        return alterpwdtype;
    }

    public void setAlterpwdtype(String alterpwdtype) {
        this.alterpwdtype = alterpwdtype;
    }

    public String getTempstatus() {
        return tempstatus;
    }

    public void setTempstatus(String tempstatus) {
        this.tempstatus = tempstatus;
    }

    public String getOpendate() {
        return opendate;
    }

    public void setOpendate(String opendate) {
        this.opendate = opendate;
    }

    public String getControltime() {
        return controltime;
    }

    public void setControltime(String controltime) {
        this.controltime = controltime;
    }

    public String getmCtno() {
        return mCtno;
    }

    public void setmCtno(String mCtno) {
        this.mCtno = mCtno;
    }

    public String getATTACKFLAG() {
        return ATTACKFLAG;
    }

    public void setATTACKFLAG(String aTTACKFLAG) {
        ATTACKFLAG = aTTACKFLAG;
    }

    public String getGestureFlg() {
        return gestureFlg;
    }

    public void setGestureFlg(String gestureFlg) {
        this.gestureFlg = gestureFlg;
    }


    /**
     * Builds and returns a brand-new UserInfo with all defaults, while the object it is called on
     * keeps every field, so the caller must store the returned object to drop the old session
     * data.
     */
    public UserInfo resetUserInfo()
    {
        return new UserInfo();
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String uSERID) {
        USERID = uSERID;
    }

    public String getLGNPWD() {
        return LGNPWD;
    }

    /**
     * Stores the login password string exactly as given; this class does no hashing or masking of
     * it.
     */
    public void setLGNPWD(String lGNPWD) {
        LGNPWD = lGNPWD;
    }

    public String getCheckCode()
    {
        return checkCode;
    }

    public void setCheckCode(String checkCode)
    {
        this.checkCode = checkCode;
    }

    public String getCHANNEL() {
        return CHANNEL;
    }

    public void setCHANNEL(String cHANNEL) {
        CHANNEL = cHANNEL;
    }

    public String getMAC()
    {
        return MAC;
    }

    public void setMAC(String mAC)
    {
        MAC = mAC;
    }

    public String getTERMTYPE() {
        return TERMTYPE;
    }

    public void setTERMTYPE(String tERMTYPE) {
        TERMTYPE = tERMTYPE;
    }

    public String getPWDFLG() {
        return PWDFLG;
    }

    public void setPWDFLG(String pWDFLG) {
        PWDFLG = pWDFLG;
    }

    public String getLGNRSN() {
        return LGNRSN;
    }

    public void setLGNRSN(String lGNRSN) {
        LGNRSN = lGNRSN;
    }

    public String getBSNRSN() {
        return BSNRSN;
    }

    public void setBSNRSN(String bSNRSN) {
        BSNRSN = bSNRSN;
    }

    public String getMDPWDFLG() {
        return MDPWDFLG;
    }

    public void setMDPWDFLG(String mDPWDFLG) {
        MDPWDFLG = mDPWDFLG;
    }

    public String getISAPPOINT() {
        return ISAPPOINT;
    }

    public void setISAPPOINT(String iSAPPOINT) {
        ISAPPOINT = iSAPPOINT;
    }

    public String getCSTNO() {
        return CSTNO;
    }

    public void setCSTNO(String cSTNO) {
        CSTNO = cSTNO;
    }

    public String getCSTNAME() {
        return CSTNAME;
    }

    public void setCSTNAME(String cSTNAME) {
        CSTNAME = cSTNAME;
    }

    public String getCTFTYPE() {
        return CTFTYPE;
    }

    public void setCTFTYPE(String cTFTYPE) {
        CTFTYPE = cTFTYPE;
    }

    public String getCTFNO() {
        return CTFNO;
    }

    public void setCTFNO(String cTFNO) {
        CTFNO = cTFNO;
    }

    public String getMOBPHNO() {
        return MOBPHNO;
    }

    public void setMOBPHNO(String mOBPHNO) {
        MOBPHNO = mOBPHNO;
    }

    public String getGUARDMSG() {
        return GUARDMSG;
    }

    public void setGUARDMSG(String gUARDMSG) {
        GUARDMSG = gUARDMSG;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String sEX) {
        SEX = sEX;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String bIRTHDAY) {
        BIRTHDAY = bIRTHDAY;
    }

    /**
     * Login counts such as TOTALLGNNM, TDLGNNM and FAILEDLGNNM are kept as strings, so callers
     * must parse them before doing any arithmetic.
     */
    public String getTOTALLGNNM() {
        return TOTALLGNNM;
    }

    public void setTOTALLGNNM(String tOTALLGNNM) {
        TOTALLGNNM = tOTALLGNNM;
    }

    public String getTDLGNNM() {
        return TDLGNNM;
    }

    public void setTDLGNNM(String tDLGNNM) {
        TDLGNNM = tDLGNNM;
    }

    public String getLASTLGNDATE() {
        return LASTLGNDATE;
    }

    public void setLASTLGNDATE(String lASTLGNDATE) {
        LASTLGNDATE = lASTLGNDATE;
    }

    public String getLASTLGNTIME() {
        return LASTLGNTIME;
    }

    public void setLASTLGNTIME(String lASTLGNTIME) {
        LASTLGNTIME = lASTLGNTIME;
    }

    public String getSCOPENSTT() {
        return SCOPENSTT;
    }

    public void setSCOPENSTT(String sCOPENSTT) {
        SCOPENSTT = sCOPENSTT;
    }

    public String getFAILEDLGNNM() {
        return FAILEDLGNNM;
    }

    public void setFAILEDLGNNM(String fAILEDLGNNM) {
        FAILEDLGNNM = fAILEDLGNNM;
    }

    public String getSUBLGNNM() {
        return SUBLGNNM;
    }

    public void setSUBLGNNM(String sUBLGNNM) {
        SUBLGNNM = sUBLGNNM;
    }

    public String getCHOPNFLG() {
        return CHOPNFLG;
    }

    public void setCHOPNFLG(String cHOPNFLG) {
        CHOPNFLG = cHOPNFLG;
    }

    public String getICOID() {
        return ICOID;
    }

    public void setICOID(String iCOID) {
        ICOID = iCOID;
    }

    public String getOPENLEVEL() {
        return OPENLEVEL;
    }

    public void setOPENLEVEL(String openlevel) {
        this.OPENLEVEL = openlevel;
    }

    public String getFSTLGFLAG() {
        return FSTLGFLAG;
    }

    public void setFSTLGFLAG(String fSTLGFLAG) {
        FSTLGFLAG = fSTLGFLAG;
    }

    /**
     * Returns the list object itself, not a copy, so adding to the returned list changes this
     * instance's questions.
     */
    public ArrayList<PrivateIssueInfo> getPriQueList() {
        return priQueList;
    }

    /**
     * Accepts null, which replaces the empty list created at construction; getPriQueListSize
     * counts a null list as 0.
     */
    public void setPriQueList(ArrayList<PrivateIssueInfo> priQueList) {
        this.priQueList = priQueList;
    }

    /**
     * Unlike priQueList, safeList has no initial list and stays null until setSafeList is called.
     */
    public ArrayList<PrivateIssueInfo> getSafeList() {
        return safeList;
    }

    /**
     * Stores the given list reference directly, so later changes to that list are seen through
     * getSafeList.
     */
    public void setSafeList(ArrayList<PrivateIssueInfo> safeList) {
        this.safeList = safeList;
    }

    /**
     * WeakPwdFlag is false on a new instance until it is set.
     */
    public boolean getWeakPwdFlag() {
        return WeakPwdFlag;
    }

    public void setWeakPwdFlag(boolean weakPwdFlag) {
        WeakPwdFlag = weakPwdFlag;
    }

    public String getREGISTERCHAL() {
        return REGISTERCHAL;
    }

    public void setREGISTERCHAL(String rEGISTERCHAL) {
        REGISTERCHAL = rEGISTERCHAL;
    }

    /**
     * loginFlag is false on any new instance, including one from resetUserInfo, until
     * setLoginFlag(true) runs.
     */
    public boolean getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    /**
     * True if any of these holds: the stored privateIssueFlag is true, the shared user's question
     * list has entries, or FSTLGFLAG is anything but "1", null included. Example: a false flag, an
     * empty list and FSTLGFLAG "1" give false, while the same with FSTLGFLAG "0" or null gives
     * true. The list check goes through getPriQueListSize, so the result can depend on
     * Parameters.userInfo rather than on this object.
     */
    public boolean getPrivateIssueFlag() {
        return privateIssueFlag || getPriQueListSize() > 0 || getPriQueListSize() > 0 || !"1".equals(FSTLGFLAG);
    }

    public void setPrivateIssueFlag(boolean privateIssueFlag) {
        this.privateIssueFlag = privateIssueFlag;
    }

    /**
     * Counts the private questions of Parameters.userInfo, not of this instance, returning 0 when
     * that list is null or empty and its size otherwise. Parameters.userInfo must itself be
     * non-null, or the call throws NullPointerException. Example: a shared list of 3 questions
     * gives 3 even if this object's own list is empty.
     */
    public int getPriQueListSize() {
        return Parameters.userInfo.getPriQueList() == null || Parameters.userInfo.getPriQueList().isEmpty() ? 0 : Parameters.userInfo
                .getPriQueList().size();
    }

    /**
     * Defaults to 0; the class only stores the count and never increments or resets it.
     */
    private int todayFailAnswerNo; // 私密问题答错的初次数（同一天，第几次答错私密问题）

    public int getTodayFailAnswerNo() {
        return todayFailAnswerNo;
    }

    public void setTodayFailAnswerNo(int todayFailAnswerNo) {
        this.todayFailAnswerNo = todayFailAnswerNo;
    }

    /**
     * GestureLock is a String that is separate from both gestureFlg and the boolean gestureLocked,
     * and setting one leaves the others unchanged.
     */
    private String GestureLock; // 登入业务手势密码验证标识

    /** 获取手势密码标识 **/
    public String getGestureLock() {
        return GestureLock;
    }

    /** 设置手势密码标识 **/
    public void setGestureLock(String gestureLock) {
        GestureLock = gestureLock;
    }

    /**
     * Starts true, so a new instance shows the gesture password until setShowGestureFlag(false) is
     * called.
     */
    private boolean isShowGesture = true; // 默认显示手势密码

    public boolean getShowGestureFlag() {
        return isShowGesture;
    }

    public void setShowGestureFlag(boolean isShowGesture) {
        this.isShowGesture = isShowGesture;
    }

    /**
     * Starts as an empty string rather than null, so callers that read it before any set get a
     * non-null value.
     */
    private String notreadCount = ""; // tab未读数量

    public String getNotreadCount() {
        return notreadCount;
    }

    /**
     * Any string, including null, replaces the count; nothing here converts it to a number.
     */
    public void setNotreadCount(final String notreadCount) {
        this.notreadCount = notreadCount;
    }

    /**
     * Defaults to false on every new instance, so a gesture lock does not carry over to an object
     * made by resetUserInfo.
     */
    private boolean gestureLocked = false; // 手势密码锁定标志
    public boolean isGestureLocked() {
        return gestureLocked;
    }

    /**
     * Writes only gestureLocked. The gestureFlg field keeps its value.
     */
    public void setGestureLocked(final boolean gestureLocked) {
        this.gestureLocked = gestureLocked;
    }

    /**
     * Fields of the login reply (LOGIN), written by ServiceRequestManager's login thread.
     */
    private String branchNo;
    private String loginTime;
    private String loginDeviceNo;
    private String mobileNo;
    private String hideTransPwd;
    private String rememberFlag;
    private String answerFlag;
    private String mobileHide;
    private String mobileFlag;
    private String emailFlag;
    private String emailHide;
    private String deviceNum;
    private String bindDeviceStatus;
    private String deadLineDate;

    /**
     * The setters in this group each overwrite one login-reply field as given, null included, and
     * each of those fields starts null.
     */
    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLoginDeviceNo(String loginDeviceNo) {
        this.loginDeviceNo = loginDeviceNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setHideTransPwd(String hideTransPwd) {
        this.hideTransPwd = hideTransPwd;
    }

    public void setRememberFlag(String rememberFlag) {
        this.rememberFlag = rememberFlag;
    }

    public void setAnswerFlag(String answerFlag) {
        this.answerFlag = answerFlag;
    }

    public void setMobileHide(String mobileHide) {
        this.mobileHide = mobileHide;
    }

    public void setMobileFlag(String mobileFlag) {
        this.mobileFlag = mobileFlag;
    }

    public void setEmailFlag(String emailFlag) {
        this.emailFlag = emailFlag;
    }

    public void setEmailHide(String emailHide) {
        this.emailHide = emailHide;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setBindDeviceStatus(String bindDeviceStatus) {
        this.bindDeviceStatus = bindDeviceStatus;
    }

    public void setDeadLineDate(String deadLineDate) {
        this.deadLineDate = deadLineDate;
    }

}
