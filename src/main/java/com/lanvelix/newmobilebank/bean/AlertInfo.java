/*
 * Describes one reminder by its type code and on/off flag, with income and expense amounts.
 * setAlertInfoSort turns the type code into the msort rank, compareTo sorts by that rank from high
 * to low, and equals and hashCode look only at the flag and the type. msort is not updated when
 * the type changes, so setAlertInfoSort must run after setRemindType and before sorting.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 各类提醒的对象
 */
public class AlertInfo implements Serializable,Comparable<AlertInfo> {
	/**
	 * 序列化的版本号
	 */
	private static final long serialVersionUID = 1L;
	
	private int msort;
	/**
	 * 提醒是否打开的标示
	 */
	private String remindFalg;
	/**
	 * 提醒的类型
	 */
	private String remindType;
	
	//收入
	private String shouAmt = "";
	//支出
	private String zhiAmt = "";

	public int getMsort() {
		return msort;
	}

	public void setMsort(int msort) {
		this.msort = msort;
	}
	/**
	 * Codes 01 to 09 map to ranks 1 to 9, 10 maps to 0, and 11 and 12 map to 4; any other code or
	 * a null type leaves msort unchanged, 0 on a new object.
	 */
	public void setAlertInfoSort(){
		if("01".equals(getRemindType())){
			this.setMsort(1);
		}else if("02".equals(getRemindType())){
			this.setMsort(2);
		}else if("03".equals(getRemindType())){
			this.setMsort(3);
		}else if("04".equals(getRemindType())){
			this.setMsort(4);
		}else if("05".equals(getRemindType())){
			this.setMsort(5);
		}else if("06".equals(getRemindType())){
			this.setMsort(6);
		}else if("07".equals(getRemindType())){
			this.setMsort(7);
		}else if("08".equals(getRemindType())){
			this.setMsort(8);
		}else if("09".equals(getRemindType())){
			this.setMsort(9);
		}else if("10".equals(getRemindType())){
			this.setMsort(0);
		}else if("11".equals(getRemindType())){
			this.setMsort(4);
		}else if("12".equals(getRemindType())){
			this.setMsort(4);
		}
	}

	/**
	 * 收入金额
	 */
	public String getShouAmt() {
		return shouAmt;
	}
	public void setShouAmt(String shouAmt) {
		this.shouAmt = shouAmt;
	}
	/**
	 * 支出金额
	 */
	public String getZhiAmt() {
		return zhiAmt;
	}
	public void setZhiAmt(String zhiAmt) {
		this.zhiAmt = zhiAmt;
	}
	public String getRemindFalg() {
		return remindFalg;
	}
	public void setRemindFalg(String remindFalg) {
		this.remindFalg = remindFalg;
	}
	public String getRemindType() {
		return remindType;
	}
	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}
	@Override
	public String toString() {
		return "AlertInfo [remindFalg=" + remindFalg + ", remindType="
				+ remindType + "]";
	}
	
	@Override
	public int compareTo(AlertInfo other) {
		// Negating the comparison gives descending order, e.g. type 09 (rank 9) sorts before 01
		// (rank 1) and 10 (rank 0) sorts last; Integer.compareTo returns -1, 0 or 1, so negation
		// cannot overflow.
		return -Integer.valueOf(this.msort).compareTo(Integer.valueOf(other.getMsort()));
	}
	/**
	 * Built from the same two fields as equals, so msort and the amounts do not affect equality or
	 * hashing.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((remindFalg == null) ? 0 : remindFalg.hashCode());
		result = prime * result
				+ ((remindType == null) ? 0 : remindType.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AlertInfo other = (AlertInfo) obj;
		if (remindFalg == null) {
			if (other.remindFalg != null)
				return false;
		} else if (!remindFalg.equals(other.remindFalg))
			return false;
		if (remindType == null) {
			if (other.remindType != null)
				return false;
		} else if (!remindType.equals(other.remindType))
			return false;
		return true;
	}
	
	
}
