/*
 * Plain data holder for a set of String values, each with one getter and one setter that return or
 * store the field as is, with no parsing, checks or defaults. Every field starts null and stays
 * null until its setter runs, so readers must handle null. Values are kept as text, and any
 * conversion to numbers or dates is left to the caller. The class has no shared state and needs no
 * call order.
 */
package com.lanvelix.newmobilebank.bean;

public class WisdomInvesment {
	
	private String newrise;//新看涨
	private String prdcode;//新看涨产品code
	/**
	 * qryflag, qrytoken and qrytim are stored like the rest; nothing here ties them together or
	 * checks them against each other.
	 */
	private String qryflag;
	private String qrytoken;
	private String qrytim;
	private String zhcstlvl;
	private String zhcstlvldate;
    private String zhcstenddate;
    private String signcount;
    private String tolasset;
    private String tolincome;

    private String newincome;
    /**
     * newraise is a separate field from newrise above, each with its own getter and setter, so
     * writing one leaves the other unchanged.
     */
    private String newraise;
    /**
     * The cahmng fields and the fudmng fields below form two parallel groups with the same
     * suffixes (cot, ass, inc, ninc, rise); the class keeps them independent, so filling one group
     * does not fill the other.
     */
    private String cahmngcot;
    private String cahmngass;
    private String cahmnginc;

    private String cahmngninc;
    private String cahmngrise;
    private String fudmngcot;
    private String fudmngass;
    private String fudmnginc;
    
    private String fudmngninc;
    private String fudmngrise;
	/**
	 * Each getX returns field x unchanged, and each setX overwrites it, including with null.
	 */
	public String getNewrise() {
		return newrise;
	}
	public void setNewrise(String newrise) {
		this.newrise = newrise;
	}
	public String getPrdcode() {
		return prdcode;
	}
	public void setPrdcode(String prdcode) {
		this.prdcode = prdcode;
	}
	public String getQryflag() {
		return qryflag;
	}
	public void setQryflag(String qryflag) {
		this.qryflag = qryflag;
	}
	public String getQrytoken() {
		return qrytoken;
	}
	public void setQrytoken(String qrytoken) {
		this.qrytoken = qrytoken;
	}
	public String getQrytim() {
		return qrytim;
	}
	public void setQrytim(String qrytim) {
		this.qrytim = qrytim;
	}
	public String getZhcstlvl() {
		return zhcstlvl;
	}
	public void setZhcstlvl(String zhcstlvl) {
		this.zhcstlvl = zhcstlvl;
	}
	public String getZhcstlvldate() {
		return zhcstlvldate;
	}
	public void setZhcstlvldate(String zhcstlvldate) {
		this.zhcstlvldate = zhcstlvldate;
	}
	public String getZhcstenddate() {
		return zhcstenddate;
	}
	public void setZhcstenddate(String zhcstenddate) {
		this.zhcstenddate = zhcstenddate;
	}
	public String getSigncount() {
		return signcount;
	}
	public void setSigncount(String signcount) {
		this.signcount = signcount;
	}
	public String getTolasset() {
		return tolasset;
	}
	public void setTolasset(String tolasset) {
		this.tolasset = tolasset;
	}
	public String getTolincome() {
		return tolincome;
	}
	public void setTolincome(String tolincome) {
		this.tolincome = tolincome;
	}
	public String getNewincome() {
		return newincome;
	}
	public void setNewincome(String newincome) {
		this.newincome = newincome;
	}
	public String getNewraise() {
		return newraise;
	}
	public void setNewraise(String newraise) {
		this.newraise = newraise;
	}
	public String getCahmngcot() {
		return cahmngcot;
	}
	public void setCahmngcot(String cahmngcot) {
		this.cahmngcot = cahmngcot;
	}
	public String getCahmngass() {
		return cahmngass;
	}
	public void setCahmngass(String cahmngass) {
		this.cahmngass = cahmngass;
	}
	public String getCahmnginc() {
		return cahmnginc;
	}
	public void setCahmnginc(String cahmnginc) {
		this.cahmnginc = cahmnginc;
	}
	public String getCahmngninc() {
		return cahmngninc;
	}
	public void setCahmngninc(String cahmngninc) {
		this.cahmngninc = cahmngninc;
	}
	public String getCahmngrise() {
		return cahmngrise;
	}
	public void setCahmngrise(String cahmngrise) {
		this.cahmngrise = cahmngrise;
	}
	public String getFudmngcot() {
		return fudmngcot;
	}
	public void setFudmngcot(String fudmngcot) {
		this.fudmngcot = fudmngcot;
	}
	public String getFudmngass() {
		return fudmngass;
	}
	public void setFudmngass(String fudmngass) {
		this.fudmngass = fudmngass;
	}
	public String getFudmnginc() {
		return fudmnginc;
	}
	public void setFudmnginc(String fudmnginc) {
		this.fudmnginc = fudmnginc;
	}
	public String getFudmngninc() {
		return fudmngninc;
	}
	public void setFudmngninc(String fudmngninc) {
		this.fudmngninc = fudmngninc;
	}
	public String getFudmngrise() {
		return fudmngrise;
	}
	public void setFudmngrise(String fudmngrise) {
		this.fudmngrise = fudmngrise;
	}

}
