/*
 * Carries the asset and liability summary returned by the server as a Serializable value object.
 * Its fields are strings, apart from the two flags hasLCD and isOldVersion. Two groups of fields
 * coexist: upper-case names such as TOTALCDCALAMT, and a camel-case set below the new-data marker
 * in which many amounts have a companion ...Per field for their percentage share. Every accessor
 * stores or returns its field unchanged, and nothing here parses numbers, validates or computes
 * percentages, so those values must already be worked out when they are set. Fields initialized to
 * an empty string read back as "" until set; the others read back as null.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/*
 * 文件名：AssetLoanQryRetBean.java <进行资产负债汇总返回Bean>
 * 功能:接受服务端返回的响应报文。资产负债信息的返回数据
 */
public class AssetLoanQryRetBean implements Serializable{

    /**
     * Fixed at 1L; Java serialization compares this number on reading, so changing it stops
     * instances written under the old value from being deserialized.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 信用卡征信不良
     */
    private String CNCBSTT;
    private String TOTALLETTERAMT;//信用卡免息分期未使用总额
    private String TOTALLETTERAMTPER;//信用卡免息分期未使用总额百分比
    private String COLLUSDAMTPER;//公司卡额度百分比
    private String COLLUSD;// 公司卡额度
    /**
     * A primitive, so it reads false rather than null until setHasLCD is called.
     */
    private boolean hasLCD = false;// 是否有金卡
    private String TOTALCDCALAMT;//信用卡总额
    private String TOTALCDCALAMTPER;//信用卡总额百分比
    private String FUNUSEAMT;//个人贷款
    private String TOTALSALBLN;//基金产品占比
    /**
     * Starts as an empty string, as subLiability below does, so getSubAssets returns "" instead of
     * null when nothing was ever set.
     */
    private String subAssets = "";
    private String subLiability = "";
    // ------------------新版数据---------------------------------------
    // 总资产
    private String totalCurAmt = "";
    // 总资产百分比
    private String totalCurAmtPer;

    /**
     * 理财和保险
     */
    private String totalFincsetAmt= "";
    /**
     * 理财和保险百分比
     */
    private String totalFincsetAmtPer;

    /**
     * 华夏基金
     */
    private String totalFixAmt = "";
    /**
     * 华夏基金百分比
     */
    private String totalFixAmtPer;

    /**
     * 基金产品
     */
    private String totalFincPrdAmt = "";
    /**
     * 基金产品百分比
     */
    private String totalFincPrdAmtPer;

    /**
     * 外汇理财
     */
    private String totalFundAmt = "";
    /**
     * 外汇理财百分比
     */
    private String totalFundAmtPer;

    /**
     * 黄金产品
     */
    private String totalGoldAmt = "";
    /**
     * 黄金产品百分比
     */
    private String totalGoldAmtPer;

    /**
     * 新发产品凯利堆
     */
    private String totalSIAmt = "";

    /**
     * 新发产品净值型
     */
    private String totalJCJAmt = "";

    /**
     * 信用卡有效卡张数和免息分期总额
     */
    private String totalStoreAmtper = "";

    /**
     * 个人负债
     */
    private String totalLoanAmt = "";
    /**
     * 个人负债百分比
     */
    private String totalLoanAmtPer;

    /**
     * 创富计划额度
     */
    private String creCrdAmtPer;

    /**
     * 人民币未用金额
     */
    private String rmbCrdAmt = "";
    /**
     * 人民币未用金额百分比
     */
    private String rmbCrdAmtPer;
    /**
     * 港币未用金额
     */
    private String hkdCrdAmt = "";
    /**
     * 港币未用金额百分比
     */
    private String hkdCrdAmtPer;
    /**
     * 美元未用金额
     */
    private String usdCrdAmt = "";
    /**
     * 美元未用金额百分比
     */
    private String usdCrdAmtPer;

    /**
     * 欧元未用金额
     */
    private String eurCrdAmt = "";
    /**
     * 欧元未用金额百分比
     */
    private String eurCrdAmtPer;

    /**
     * Defaults to an empty string and is read and written only through getNa and setNa.
     */
    private String na = "";
 /**
  * 是否旧版查询规则
  */
 private boolean isOldVersion;

    /**
     * Returns the field as last set, or null if it was never set, because the upper-case fields
     * have no initializer; the other upper-case getters below behave the same way.
     */
    public String getCNCBSTT() {
        return CNCBSTT;
    }
    /**
     * Stores the argument as given, null included; like every setter in this class it does no
     * trimming or checking.
     */
    public void setCNCBSTT(String cNCBSTT) {
        CNCBSTT = cNCBSTT;
    }
    public String getTOTALLETTERAMT() {
        return TOTALLETTERAMT;
    }
    public void setTOTALLETTERAMT(String tOTALLETTERAMT) {
        TOTALLETTERAMT = tOTALLETTERAMT;
    }
    public String getTOTALLETTERAMTPER() {
        return TOTALLETTERAMTPER;
    }
    public void setTOTALLETTERAMTPER(String tOTALLETTERAMTPER) {
        TOTALLETTERAMTPER = tOTALLETTERAMTPER;
    }
    public String getCOLLUSDAMTPER() {
        return COLLUSDAMTPER;
    }
    public void setCOLLUSDAMTPER(String cOLLUSDAMTPER) {
        COLLUSDAMTPER = cOLLUSDAMTPER;
    }
    public String getCOLLUSD() {
        return COLLUSD;
    }
    public void setCOLLUSD(String cOLLUSD) {
        COLLUSD = cOLLUSD;
    }
    /**
     * Boolean getter with the is prefix, so bean-style tools see a property named hasLCD.
     */
    public boolean isHasLCD() {
        return hasLCD;
    }
    public void setHasLCD(boolean hasLCD) {
        this.hasLCD = hasLCD;
    }
    public String getTOTALCDCALAMT() {
        return TOTALCDCALAMT;
    }
    public void setTOTALCDCALAMT(String tOTALCDCALAMT) {
        TOTALCDCALAMT = tOTALCDCALAMT;
    }
    public String getTOTALCDCALAMTPER() {
        return TOTALCDCALAMTPER;
    }
    public void setTOTALCDCALAMTPER(String tOTALCDCALAMTPER) {
        TOTALCDCALAMTPER = tOTALCDCALAMTPER;
    }
    public String getFUNUSEAMT() {
        return FUNUSEAMT;
    }
    public void setFUNUSEAMT(String fUNUSEAMT) {
        FUNUSEAMT = fUNUSEAMT;
    }
    public String getTOTALSALBLN() {
        return TOTALSALBLN;
    }
    public void setTOTALSALBLN(String tOTALSALBLN) {
        TOTALSALBLN = tOTALSALBLN;
    }
    /**
     * Returns a single string even though the field comment names both a card count and an
     * installment total; this class does not split it.
     */
    public String getTotalStoreAmtper() {
        return totalStoreAmtper;
    }
    public void setTotalStoreAmtper(String totalStoreAmtper) {
        this.totalStoreAmtper = totalStoreAmtper;
    }
    /**
     * Returns "" rather than null before any set, because totalCurAmt is initialized; every
     * camel-case amount getter from here through getEurCrdAmt behaves the same way.
     */
    public String getTotalCurAmt() {
        return totalCurAmt;
    }
    /**
     * Setters of initialized fields can still store null, after which the getter returns null
     * instead of the initial empty string.
     */
    public void setTotalCurAmt(String totalCurAmt) {
        this.totalCurAmt = totalCurAmt;
    }
    public String getTotalFincsetAmt() {
        return totalFincsetAmt;
    }
    public void setTotalFincsetAmt(String totalFincsetAmt) {
        this.totalFincsetAmt = totalFincsetAmt;
    }
    public String getTotalFixAmt() {
        return totalFixAmt;
    }
    public void setTotalFixAmt(String totalFixAmt) {
        this.totalFixAmt = totalFixAmt;
    }

    public String getTotalJCJAmt() {
        return totalJCJAmt;
    }
    public void setTotalJCJAmt(String totalJCJAmt) {
        this.totalJCJAmt = totalJCJAmt;
    }
    public String getTotalFincPrdAmt() {
        return totalFincPrdAmt;
    }
    public void setTotalFincPrdAmt(String totalFincPrdAmt) {
        this.totalFincPrdAmt = totalFincPrdAmt;
    }
    public String getTotalFundAmt() {
        return totalFundAmt;
    }
    public void setTotalFundAmt(String totalFundAmt) {
        this.totalFundAmt = totalFundAmt;
    }
    public String getTotalGoldAmt() {
        return totalGoldAmt;
    }
    public void setTotalGoldAmt(String totalGoldAmt) {
        this.totalGoldAmt = totalGoldAmt;
    }
    public String getTotalSIAmt() {
        return totalSIAmt;
    }
    public void setTotalSIAmt(String totalSIAmt) {
        this.totalSIAmt = totalSIAmt;
    }
    public String getTotalLoanAmt() {
        return totalLoanAmt;
    }
    public void setTotalLoanAmt(String totalLoanAmt) {
        this.totalLoanAmt = totalLoanAmt;
    }
    /**
     * The RMB, HKD, USD and EUR amounts and their percentages are independent fields, and nothing
     * here keeps them consistent with each other.
     */
    public String getRmbCrdAmt() {
        return rmbCrdAmt;
    }
    public void setRmbCrdAmt(String rmbCrdAmt) {
        this.rmbCrdAmt = rmbCrdAmt;
    }
    public String getHkdCrdAmt() {
        return hkdCrdAmt;
    }
    public void setHkdCrdAmt(String hkdCrdAmt) {
        this.hkdCrdAmt = hkdCrdAmt;
    }
    public String getUsdCrdAmt() {
        return usdCrdAmt;
    }
    public void setUsdCrdAmt(String usdCrdAmt) {
        this.usdCrdAmt = usdCrdAmt;
    }
    public String getEurCrdAmt() {
        return eurCrdAmt;
    }
    public void setEurCrdAmt(String eurCrdAmt) {
        this.eurCrdAmt = eurCrdAmt;
    }
    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }
    public String getSubAssets() {
        return subAssets;
    }
    public void setSubAssets(String subAssets) {
        this.subAssets = subAssets;
    }
    public String getSubLiability() {
        return subLiability;
    }
    public void setSubLiability(String subLiability) {
        this.subLiability = subLiability;
    }
    /**
     * Returns null until set, because the percentage fields have no initializer. An unset amount
     * therefore reads "" while its percentage reads null, and callers formatting both must handle
     * each case.
     */
    public String getTotalCurAmtPer() {
        return totalCurAmtPer;
    }
    public void setTotalCurAmtPer(String totalCurAmtPer) {
        this.totalCurAmtPer = totalCurAmtPer;
    }
    public String getTotalFincsetAmtPer() {
        return totalFincsetAmtPer;
    }
    public void setTotalFincsetAmtPer(String totalFincsetAmtPer) {
        this.totalFincsetAmtPer = totalFincsetAmtPer;
    }
    public String getTotalFixAmtPer() {
        return totalFixAmtPer;
    }
    public void setTotalFixAmtPer(String totalFixAmtPer) {
        this.totalFixAmtPer = totalFixAmtPer;
    }
    public String getTotalFincPrdAmtPer() {
        return totalFincPrdAmtPer;
    }
    public void setTotalFincPrdAmtPer(String totalFincPrdAmtPer) {
        this.totalFincPrdAmtPer = totalFincPrdAmtPer;
    }
    public String getTotalFundAmtPer() {
        return totalFundAmtPer;
    }
    public void setTotalFundAmtPer(String totalFundAmtPer) {
        this.totalFundAmtPer = totalFundAmtPer;
    }
    public String getTotalGoldAmtPer() {
        return totalGoldAmtPer;
    }
    public void setTotalGoldAmtPer(String totalGoldAmtPer) {
        this.totalGoldAmtPer = totalGoldAmtPer;
    }
    public String getTotalLoanAmtPer() {
        return totalLoanAmtPer;
    }
    public void setTotalLoanAmtPer(String totalLoanAmtPer) {
        this.totalLoanAmtPer = totalLoanAmtPer;
    }
    /**
     * creCrdAmtPer has no matching amount field; only this percentage-style value is stored.
     */
    public String getCreCrdAmtPer() {
        return creCrdAmtPer;
    }
    public void setCreCrdAmtPer(String creCrdAmtPer) {
        this.creCrdAmtPer = creCrdAmtPer;
    }
    /**
     * Static accessor for the serialization constant; it always returns 1L and needs no instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    public String getRmbCrdAmtPer() {
        return rmbCrdAmtPer;
    }
    public void setRmbCrdAmtPer(String rmbCrdAmtPer) {
        this.rmbCrdAmtPer = rmbCrdAmtPer;
    }
    public String getHkdCrdAmtPer() {
        return hkdCrdAmtPer;
    }
    public void setHkdCrdAmtPer(String hkdCrdAmtPer) {
        this.hkdCrdAmtPer = hkdCrdAmtPer;
    }
    public String getUsdCrdAmtPer() {
        return usdCrdAmtPer;
    }
    public void setUsdCrdAmtPer(String usdCrdAmtPer) {
        this.usdCrdAmtPer = usdCrdAmtPer;
    }
    public String getEurCrdAmtPer() {
        return eurCrdAmtPer;
    }
    public void setEurCrdAmtPer(String eurCrdAmtPer) {
        this.eurCrdAmtPer = eurCrdAmtPer;
    }
	/**
	 * A primitive, so it reads false until setIsOldVersion is called; no other member of this
	 * class reads the flag.
	 */
	public boolean isOldVersion() {
		return isOldVersion;
	}
	public void setIsOldVersion(boolean isOldVersion) {
		this.isOldVersion = isOldVersion;
	}
}
