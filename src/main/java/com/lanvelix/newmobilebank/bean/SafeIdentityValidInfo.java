/*
 * Gathers identity and card details into one shared instance and turns the identity part into a
 * JSON request body. Callers fetch the instance with getInstance, fill it through setters, then
 * read it back or call getRequestData. clear drops the shared reference, so the next getInstance
 * starts from a fresh object with every field null.
 */
package com.lanvelix.newmobilebank.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeIdentityValidInfo {
	String Adrsinf;
	String CtfendDate;
	String Ctforgarcd;
	String Ctforgarnm;
	String Ctforg;
	String Zipcode;
	String Telphone;
	String Accno;
	String Accpwd;
	String Mobile;
	String Expdate;
	String Cvn2;
	String CareerType;
	String Corporation;
	String FullName;
	String CardType;
	String credit_DateValid;
	String credit_CVN2;
	static SafeIdentityValidInfo identityValidInfo;
	private SafeIdentityValidInfo () {}
	
	
	
	/**
	 * Builds a new instance only while the static reference is null; otherwise it hands back the
	 * existing one.
	 */
	public static SafeIdentityValidInfo getInstance() {
		if(identityValidInfo == null ) {
			synchronized (SafeIdentityValidInfo.class) {
				identityValidInfo = new SafeIdentityValidInfo();
			}
		}
		return identityValidInfo;
	}



	public String getAdrsinf() {
		return Adrsinf;
	}
	public String getCtfendDate() {
		return CtfendDate;
	}
	public String getCtforgarcd() {
		return Ctforgarcd;
	}
	public String getCtforgarnm() {
		return Ctforgarnm;
	}
	public String getCtforg() {
		return Ctforg;
	}
	public String getCareerType() {
		return CareerType;
	}
	public String getCorporation() {
		return Corporation;
	}
	public String getZipcode() {
		return Zipcode;
	}
	public String getTelphone() {
		return Telphone;
	}
	public String getFullName() {
		return FullName;
	}
	
	public String getAccno() {
		return Accno;
	}
	/**
	 * Accpwd, Mobile, Expdate and Cvn2 are stored as String but these getters return them typed as
	 * Object.
	 */
	public Object getAccpwd() {
		return Accpwd;
	}
	public Object getMobile() {
		return Mobile;
	}
	public Object getExpdate() {
		return Expdate;
	}
	public Object getCvn2() {
		return Cvn2;
	}
	
	/**
	 * Only nulls the static reference. The current object keeps its field values, and any caller
	 * still holding it can read them.
	 */
	public void clear() {
		identityValidInfo = null;
	}
	
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public void setAccno(String accno) {
		Accno = accno;
	}
	public void setCtfendDate(String ctfendDate) {
		CtfendDate = ctfendDate;
	}
	public void setAdrsinf(String adrsinf) {
		Adrsinf = adrsinf;
	}
	public void setCtforgarcd(String ctforgarcd) {
		Ctforgarcd = ctforgarcd;
	}
	public void setCtforgarnm(String ctforgarnm) {
		Ctforgarnm = ctforgarnm;
	}
	public void setCtforg(String ctforg) {
		Ctforg = ctforg;
	}
	public void setZipcode(String zipcode) {
		Zipcode = zipcode;
	}
	public void setTelphone(String telphone) {
		Telphone = telphone;
	}
	
	/**
	 * Writes the same value to Expdate and credit_DateValid, so the two match after this call;
	 * setCvn2 does the same for Cvn2 and credit_CVN2.
	 */
	public void setExpdate(String expdate) {
		Expdate = credit_DateValid = expdate;
	}
	
	public void setCvn2(String cvn2) {
		Cvn2 = credit_CVN2 = cvn2;
	}
	
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public void setCorporation(String corporation) {
		Corporation = corporation;
	}
	public void setCareerType(String careerType) {
		CareerType = careerType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getCardType() {
		return CardType;
	}
	/**
	 * Puts name into jsonObject only when value is neither null nor empty (per TextUtils.isEmpty),
	 * so absent data leaves no key at all.
	 */
	public void setjsonObject(JSONObject jsonObject, String name, String value)
			throws JSONException {
		if (!TextUtils.isEmpty(value)) {
			jsonObject.put(name, value);
		}
	}
	/**
	 * Emits up to ten identity keys and skips any blank one; account, password, mobile, expiry,
	 * CVN2 and card type are never included. Example: FullName "A" with every other field null
	 * gives {"FULLNAME":"A"}.
	 */
	public JSONObject getRequestData() throws JSONException {
		JSONObject json = new JSONObject();
		setjsonObject(json, "ADRSINF", getAdrsinf());
		setjsonObject(json, "CTFENDDATE", getCtfendDate());
		setjsonObject(json, "CTFORGARCD", getCtforgarcd());
		setjsonObject(json, "CTFORGARNM", getCtforgarnm());
		setjsonObject(json, "CTFORG", getCtforg());
		setjsonObject(json, "CAREERTYPE", getCareerType());
		setjsonObject(json, "CORPORATION", getCorporation());
		setjsonObject(json, "ZIPCODE", getZipcode());
		setjsonObject(json, "TELPHONE", getTelphone());
		setjsonObject(json, "FULLNAME", getFullName());
		return json;
	}
	
	
	
}
