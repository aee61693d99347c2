/*
 * Holds one user's registration details as strings, with a shared static instance that callers
 * fill through setters and read back. Every getter except getBANKNO passes its field through
 * getStr, so callers get "" instead of null, even after a setter stores null.
 */
package com.lanvelix.newmobilebank.bean;

public class RegisterUser {

    /**
     * Created once at class load and mutable. Nothing in this class clears it, so values from an
     * earlier registration stay until a setter overwrites them.
     */
    public static RegisterUser user = new RegisterUser();
    /**
     * Has no default, and getBANKNO returns it unchanged, so it is the only getter here that can
     * return null.
     */
    private String BANKNO; // 银行号
    private String CSTNO = ""; // 客户号
    private String USERID = "";
    private String ACCTYPE = ""; // 账户产品号
    private String ACCNO = ""; // 借记卡账号
    private String ACCBANK = "";
    /**
     * COOPCORPCODE, COOPCORPNAME, REFERRER and PWFLAG start null, unlike the fields set to "", but
     * their getters still return "" through getStr.
     */
    private String COOPCORPCODE; // 合作企业编码
    private String COOPCORPNAME; // 合作企业名称
    private String REFERRER; // 推荐人
    private String CTFTYPE = ""; // 证件类型
    private String CTFNO = ""; // 证件号码
    private String MOBPHNO = ""; // 手机号
    private String PWFLAG; // 密码旧新标志

    public String getBANKNO() {
        return BANKNO;
    }

    public void setBANKNO(String args_BANKNO) {
        BANKNO = args_BANKNO;
    }

    public String getCSTNO() {
        return getStr(CSTNO);
    }

    public void setCSTNO(String args_CSTNO) {
        CSTNO = args_CSTNO;
    }

    public String getUSERID() {
        return getStr(USERID);
    }

    public void setUSERID(String args_USERID) {
        USERID = args_USERID;
    }

    public String getACCTYPE() {
        return getStr(ACCTYPE);
    }

    public void setACCTYPE(String args_ACCTYPE) {
        ACCTYPE = args_ACCTYPE;
    }

    public String getACCNO() {
        return getStr(ACCNO);
    }

    public void setACCNO(String args_ACCNO) {
        ACCNO = args_ACCNO;
    }

    public String getCOOPCORPCODE() {
        return getStr(COOPCORPCODE);
    }

    public void setCOOPCORPCODE(String args_COOPCORPCODE) {
        COOPCORPCODE = args_COOPCORPCODE;
    }

    public String getCOOPCORPNAME() {
        return getStr(COOPCORPNAME);
    }

    public void setCOOPCORPNAME(String args_COOPCORPNAME) {
        COOPCORPNAME = args_COOPCORPNAME;
    }

    public String getREFERRER() {
        return getStr(REFERRER);
    }

    public void setREFERRER(String args_REFERRER) {
        REFERRER = args_REFERRER;
    }

    public String getCTFTYPE() {
        return getStr(CTFTYPE);
    }

    public void setCTFTYPE(String args_CTFTYPE) {
        CTFTYPE = args_CTFTYPE;
    }

    public String getCTFNO() {
        return getStr(CTFNO);
    }

    public void setCTFNO(String args_CTFNO) {
        CTFNO = args_CTFNO;
    }

    public String getMOBPHNO() {
        return getStr(MOBPHNO);
    }

    public void setMOBPHNO(String args_MOBPHNO) {
        MOBPHNO = args_MOBPHNO;
    }

    public String getPWFLAG() {
        return getStr(PWFLAG);
    }

    public void setPWFLAG(String args_PWFLAG) {
        PWFLAG = args_PWFLAG;
    }

    public void setACCBANK(String args_ACCBANK) {
        ACCBANK = args_ACCBANK;
    }
    
    public String getACCBANK() {
        return getStr(ACCBANK);
    }
    
    /**
     * Maps null to "". Any other value, including an empty or blank string, is returned as stored,
     * so callers must still check for empty text themselves.
     */
    private String getStr(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }
}
