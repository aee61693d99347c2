/*
 * Holds a branch entry whose getters fill in missing values. BRANCHNAME, aecd and jbflag read as
 * "" when null, getTgname falls back to getBRANCHNAME, and getBankid falls back to getBRANCHCODE.
 * Setters store values unchanged, so the fallbacks apply only on read.
 */
package com.lanvelix.newmobilebank.bean;

public class Branches {
    private String bankid;    //目标分行号  特殊分行号，不是真正的分行号
    private String aecd;       //地区码18   地区码也
    private String tgname; //退股名称      分行名称  
    private String BRANCHCODE ;
    private String tgfi;  //退股金融机构代码    分行代码
    private String BRANCHNAME;
    private String jbflag;
    


    public String getBRANCHCODE() {
        return BRANCHCODE;
    }
    public void setBRANCHCODE(String bRANCHCODE) {
        BRANCHCODE = bRANCHCODE;
    }
    public String getBRANCHNAME() {
        return BRANCHNAME==null?"":BRANCHNAME;
    }
    public void setBRANCHNAME(String bRANCHNAME) {
        BRANCHNAME = bRANCHNAME;
    }
    
    public String getAecd() {
        return aecd==null?"":aecd;
    }
    public void setAecd(String aecd) {
        this.aecd = aecd;
    }
    public String getTgfi() {
        return tgfi;
    }
    public void setTgfi(String tgfi) {
        this.tgfi = tgfi;
    }
   
    /**
     * When both tgname and BRANCHNAME are null, this returns "" by way of getBRANCHNAME.
     */
    public String getTgname() {
        return tgname==null?getBRANCHNAME():tgname;
    }
    public void setTgname(String tgname) {
        this.tgname = tgname;
    }
    /**
     * There is no empty-string fallback here: when bankid and BRANCHCODE are both null, this
     * returns null.
     */
    public String getBankid() {
        return bankid==null?getBRANCHCODE():bankid;
    }
    public void setBankid(String bankid) {
        this.bankid = bankid;
    }
    public String getJbflag() {
        return jbflag==null?"":jbflag;
    }
    public void setJbflag(String jbflag) {
        this.jbflag = jbflag;
    }

}
