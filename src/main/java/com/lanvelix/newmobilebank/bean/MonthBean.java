/*
 * Holds one month label with its income and mExpend values as strings, through plain getters and
 * setters; values are never parsed, so callers convert them before doing arithmetic.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 小秘书数据类
 */
public class MonthBean implements Serializable {
	// 月份
	private String mMonth;
	// 金额
	private String mIncome;
	private String mExpend;
	
	public String getmMonth() {
		return mMonth;
	}

	public void setmMonth(String mMonth) {
		this.mMonth = mMonth;
	}

	public String getmIncome() {
		return mIncome;
	}

	public void setmIncome(String mIncome) {
		this.mIncome = mIncome;
	}

	public String getmExpend() {
		return mExpend;
	}

	public void setmExpend(String mExpend) {
		this.mExpend = mExpend;
	}
	
}
