package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/*
 * 文件名：BaiduNodeInfo类作为解析data的节点时 所用类<br>
 * 功能：作为data里面的节点，解析结果放入此类中 <br>
 */
public class BaiduNodeInfo implements Serializable{
    /**
     * Serialized instances stay loadable only while this value is unchanged. Altering it makes
     * earlier serialized data fail to load.
     */
    private static final long serialVersionUID = -7592819613921509376L;
    private String BRANCHNO;
    private String BRANCHNAME;
    private String DISTANCE;
    private String ISORDER;    
    private String BSNTIME;
    private String ATMTYPES;
    private String BRANCHTEL;
    private String BRANCHLNG;
    private String BRANCHLAT;
    private String BRANCHADD;
    private String BRANCHADS;
    /**
     * 客户姓名
     */
    private String CSTNAME;
    /**
     * 移动信贷需要的参数 客户证件号码 
     */
    private String CTFNO;
    /**
     * 移动信贷需要的参数 客户手机号码
     */
    private String MOBPHNO;
    
    

    /**
     * @return 返回 bRANCHNO
     */
    public String getBRANCHNO() {
        return BRANCHNO;
    }

    /**
     * @param bRANCHNO 设置 bRANCHNO
     */
    public void setBRANCHNO(String bRANCHNO) {
        BRANCHNO = bRANCHNO;
    }

    /**
     * @return 返回 bRANCHNAME
     */
    public String getBRANCHNAME() {
        return BRANCHNAME;
    }

    /**
     * @param bRANCHNAME 设置 bRANCHNAME
     */
    public void setBRANCHNAME(String bRANCHNAME) {
        BRANCHNAME = bRANCHNAME;
    }

    /**
     * @return 返回 dISTANCE，去掉小数部分
     */
    public String getDISTANCE() {
        // DISTANCE must be set before this is called; a null value throws NullPointerException
        // here. It cuts at the first dot without rounding and writes the result back into the
        // field, so "1234.87" becomes "1234" for this and every later read.
        if (DISTANCE.contains(".")) {
            // split takes a regular expression, so the dot is escaped. An unescaped "." matches
            // every character, which leaves an empty array and makes temp[0] throw.
            String temp[] = DISTANCE.split("\\.");
            DISTANCE = temp[0];
        }
        
        return DISTANCE;
    }

    /**
     * @param dISTANCE
     *            设置 dISTANCE
     */
    public void setDISTANCE(String dISTANCE) {
        DISTANCE = dISTANCE;
    }

    /**
     * @return 返回 iSORDER
     */
    public String getISORDER() {
        return ISORDER;
    }

    /**
     * @param iSORDER
     *            设置 iSORDER
     */
    public void setISORDER(String iSORDER) {
        ISORDER = iSORDER;
    }

    /**
     * @return 返回 bSNTIME
     */
    public String getBSNTIME() {
        return BSNTIME;
    }

    /**
     * @param bSNTIME
     *            设置 bSNTIME
     */
    public void setBSNTIME(String bSNTIME) {
        BSNTIME = bSNTIME;
    }
    
    

    public String getATMTYPES() {
        return ATMTYPES;
    }

    public void setATMTYPES(String aTMTYPES) {
        ATMTYPES = aTMTYPES;
    }

    /**
     * @return 返回 bRANCHTEL
     */
    public String getBRANCHTEL() {
        return BRANCHTEL;
    }

    /**
     * @param bRANCHTEL
     *            设置 bRANCHTEL
     */
    public void setBRANCHTEL(String bRANCHTEL) {
        BRANCHTEL = bRANCHTEL;
    }

    /**
     * @return 返回 bRANCHLNG
     */
    public String getBRANCHLNG() {
        return BRANCHLNG;
    }

    /**
     * @param bRANCHLNG
     *            设置 bRANCHLNG
     */
    public void setBRANCHLNG(String bRANCHLNG) {
        BRANCHLNG = bRANCHLNG;
    }

    /**
     * @return 返回 bRANCHLAT
     */
    public String getBRANCHLAT() {
        return BRANCHLAT;
    }

    /**
     * @param bRANCHLAT
     *            设置 bRANCHLAT
     */
    public void setBRANCHLAT(String bRANCHLAT) {
        BRANCHLAT = bRANCHLAT;
    }

    /**
     * @return 返回 bRANCHADD
     */
    public String getBRANCHADD() {
        return BRANCHADD;
    }

    /**
     * @param bRANCHADD
     *            设置 bRANCHADD
     */
    public void setBRANCHADD(String bRANCHADD) {
        BRANCHADD = bRANCHADD;
    }

    /**
     * @return 返回 bRANCHADS
     */
    public String getBRANCHADS() {
        return BRANCHADS;
    }

    /**
     * @param bRANCHADS
     *            设置 bRANCHADS
     */
    public void setBRANCHADS(String bRANCHADS) {
        BRANCHADS = bRANCHADS;
    }

    /**
     * @return 返回 客户姓名
     */
    public String getCSTNAME() {
        // Never returns null: an unset name reads as "", while the field itself stays null.
        return CSTNAME==null?"":CSTNAME;
    }

    /**
     * @param cSTNAME 设置 客户姓名
     */
    public void setCSTNAME(String cSTNAME) {
        CSTNAME = cSTNAME;
    }

    /**
     * @return 返回 证件号码
     */
    public String getCTFNO() {
        // Same null-to-"" rule as the name getter, so callers can concatenate without a null
        // check.
        return CTFNO==null?"":CTFNO;
    }

    /**
     * @param cTFNO 设置 证件号码
     */
    public void setCTFNO(String cTFNO) {
        CTFNO = cTFNO;
    }

    /**
     * @return 返回 手机号码
     */
    public String getMOBPHNO() {
        // Same null-to-"" rule, and the stored field is left untouched.
        return MOBPHNO==null?"":MOBPHNO;
    }

    /**
     * @param mOBPHNO 设置 手机号码
     */
    public void setMOBPHNO(String mOBPHNO) {
        MOBPHNO = mOBPHNO;
    }


   
}
