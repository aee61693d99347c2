package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * @ClassName: QrCodeInfo
 * @Description: 付款码
 */
public class QrCodeInfo implements Serializable {

    /**
     * Fixed serial version. Changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every field, including the amount, dates and times, is held as a raw string. No parsing,
     * rounding or validation happens in this class, so callers must handle null and format
     * themselves.
     */
    private String CURRENCY; // 币种
    private String PAYACCNO; // 付款账号
    private String PAYACCNAME; // 付款账户户名
    private String PAYBANKNO; // 付款行机构代码
    /**
     * Transaction date and time are kept in two separate fields, as are receive date and time.
     * Code that needs a full timestamp must join them.
     */
    private String TRANDATE; // 交易日期
    private String TRANTIME; // 交易时间
    private String PAYCSTNO; // 付款方客户号
    private String CHNO; // 渠道号
    private String bankname; // 银行名称
    private String BANKTYPE;// 同行他行
    private String cardType;// 卡类型
    /**
     * The payment amount stays text. Numeric work should parse it with a decimal type, not float
     * or double, so the value is kept exactly.
     */
    private String amt;// 支付交易金额
    private String purpose;// 消费用途
    private String rcvmobile;// 收款人手机号
    private String payrcvflag; // 交易类型标志
    private String state; // 交易状态
    /**
     * Unique code of the QR code, stored as received.
     */
    private String qrcodeeno;// 二维码唯一编码
    private String rcvaccno;// 收款账号
    private String rcvaccname;// 收款人账户名
    private String bankcode; // 收款人银行编码
    private String rcvdate; // 接收日期
    private String rcvtime; // 接收时间
    private String tranjnlno; // 交易流水号
    private String trantype; // 交易码标识
    private String mername;//商户名称

    /**
     * The getters and setters below only store and return values. Nothing is copied or checked,
     * and a field stays null until it is set.
     */
    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getRcvaccname() {
        return rcvaccname;
    }

    public void setRcvaccname(String rcvaccname) {
        this.rcvaccname = rcvaccname;
    }

    public String getRcvaccno() {
        return rcvaccno;
    }

    public void setRcvaccno(String rcvaccno) {
        this.rcvaccno = rcvaccno;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getRcvmobile() {
        return rcvmobile;
    }

    public void setRcvmobile(String rcvmobile) {
        this.rcvmobile = rcvmobile;
    }

    public String getRcvdate() {
        return rcvdate;
    }

    public void setRcvdate(String rcvdate) {
        this.rcvdate = rcvdate;
    }

    public String getRcvtime() {
        return rcvtime;
    }

    public void setRcvtime(String rcvtime) {
        this.rcvtime = rcvtime;
    }

    public String getQrcodeeno() {
        return qrcodeeno;
    }

    public void setQrcodeeno(String qrcodeeno) {
        this.qrcodeeno = qrcodeeno;
    }

    /**
     * Get CURRENCY
     * 
     * @return CURRENCY 币种
     */
    public String getCURRENCY() {
        return CURRENCY;
    }

    /**
     * Set CURRENCY
     * 
     * @param args_CURRENCY
     *            币种
     */
    public void setCURRENCY(String args_CURRENCY) {
        CURRENCY = args_CURRENCY;
    }

    /**
     * Get PAYACCNO
     * 
     * @return PAYACCNO 付款账号
     */
    public String getPAYACCNO() {
        return PAYACCNO;
    }

    /**
     * Set PAYACCNO
     * 
     * @param args_PAYACCNO
     *            付款账号
     */
    public void setPAYACCNO(String args_PAYACCNO) {
        PAYACCNO = args_PAYACCNO;
    }

    /**
     * Get PAYACCNAME
     * 
     * @return PAYACCNAME 付款账户户名
     */
    public String getPAYACCNAME() {
        return PAYACCNAME;
    }

    /**
     * Set PAYACCNAME
     * 
     * @param args_PAYACCNAME
     *            付款账户户名
     */
    public void setPAYACCNAME(String args_PAYACCNAME) {
        PAYACCNAME = args_PAYACCNAME;
    }

    /**
     * Get PAYBANKNO
     * 
     * @return PAYBANKNO 付款行机构代码
     */
    public String getPAYBANKNO() {
        return PAYBANKNO;
    }

    /**
     * Set PAYBANKNO
     * 
     * @param args_PAYBANKNO
     *            付款行机构代码
     */
    public void setPAYBANKNO(String args_PAYBANKNO) {
        PAYBANKNO = args_PAYBANKNO;
    }

    /**
     * Get TRANDATE
     * 
     * @return TRANDATE 交易日期
     */
    public String getTRANDATE() {
        return TRANDATE;
    }

    /**
     * Set TRANDATE
     * 
     * @param args_TRANDATE
     *            交易日期
     */
    public void setTRANDATE(String args_TRANDATE) {
        TRANDATE = args_TRANDATE;
    }

    /**
     * Get TRANTIME
     * 
     * @return TRANTIME 交易时间
     */
    public String getTRANTIME() {
        return TRANTIME;
    }

    /**
     * Set TRANTIME
     * 
     * @param args_TRANTIME
     *            交易时间
     */
    public void setTRANTIME(String args_TRANTIME) {
        TRANTIME = args_TRANTIME;
    }

    /**
     * Get PAYCSTNO
     * 
     * @return PAYCSTNO 付款方客户号
     */
    public String getPAYCSTNO() {
        return PAYCSTNO;
    }

    /**
     * Set PAYCSTNO
     * 
     * @param args_PAYCSTNO
     *            付款方客户号
     */
    public void setPAYCSTNO(String args_PAYCSTNO) {
        PAYCSTNO = args_PAYCSTNO;
    }

    /**
     * Get CHNO
     * 
     * @return CHNO 渠道号
     */
    public String getCHNO() {
        return CHNO;
    }

    /**
     * Set CHNO
     * 
     * @param args_CHNO
     *            渠道号
     */
    public void setCHNO(String args_CHNO) {
        CHNO = args_CHNO;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    /**
     * Get BANKTYPE
     * 
     * @return BANKTYPE 同行他行
     */
    public String getBANKTYPE() {
        return BANKTYPE;
    }

    /**
     * Set BANKTYPE
     * 
     * @param args_BANKTYPE
     *            同行他行
     */
    public void setBANKTYPE(String args_BANKTYPE) {
        BANKTYPE = args_BANKTYPE;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTranjnlno() {
        return tranjnlno;
    }

    public void setTranjnlno(String tranjnlno) {
        this.tranjnlno = tranjnlno;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPayrcvflag() {
        return payrcvflag;
    }

    public void setPayrcvflag(String payrcvflag) {
        this.payrcvflag = payrcvflag;
    }

    public String getTrantype() {
        return trantype;
    }

    public void setTrantype(String trantype) {
        this.trantype = trantype;
    }

    public String getMername() {
        return mername;
    }

    public void setMername(String mername) {
        this.mername = mername;
    }
}
