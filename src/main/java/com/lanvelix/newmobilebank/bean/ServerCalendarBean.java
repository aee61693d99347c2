/*
 * Holds a date range, a current date, two amount strings, and optional alert and detail objects
 * for a server calendar, all filled only through setters.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ServerCalendarBean extends BaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
	AlertInfo alertInfo = null;
	CalendarDetailBean calendarDetailBean = null;
	private String currDate;
	/**
	 * The two amounts default to empty strings, so their getters return "" rather than null before
	 * any setter runs; the other fields start as null.
	 */
	private String shouAmt = "";
	private String zhiAmt = "";
	private String beginDate;
	private String endDate;
	
	/**
	 * The JSON hook from BaseBean is overridden with an empty body, so calling it leaves every
	 * field as it was.
	 */
	@Override
	public void parseJSONObject(JSONObject resp) {
	}

	public AlertInfo getAlertInfo() {
		return alertInfo;
	}

	public void setAlertInfo(AlertInfo alertInfo) {
		this.alertInfo = alertInfo;
	}

	public CalendarDetailBean getCalendarDetailBean() {
		return calendarDetailBean;
	}

	public void setCalendarDetailBean(CalendarDetailBean calendarDetailBean) {
		this.calendarDetailBean = calendarDetailBean;
	}

	public String getCurrDate() {
		return currDate;
	}

	public void setCurrDate(String currDate) {
		this.currDate = currDate;
	}

	public String getShouAmt() {
		return shouAmt;
	}

	public void setShouAmt(String shouAmt) {
		this.shouAmt = shouAmt;
	}

	public String getZhiAmt() {
		return zhiAmt;
	}

	public void setZhiAmt(String zhiAmt) {
		this.zhiAmt = zhiAmt;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
}
