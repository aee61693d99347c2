/*
 * Describes one alert entry that may carry a system alert, a user-added alert or a cash flow, plus
 * category, date and view flags. getTitle picks its text from whichever part is present, and
 * compareTo orders entries so those with a cash flow come last.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

public class AlertBean implements Serializable ,Comparable<AlertBean>{
	private static final long serialVersionUID = 1L;
	public int alertType;//具体类型
	private SysAlert sysAlert;//系统提示数据
	private AddAlert addAlert;//用戶增加提醒
	private CashFlow cashFlow;//现金流
	public int category;
	public String date;
	public boolean isUserAdd;
	public boolean isWeixinTxOpen = false;
	public int viewType;
	public final static int MY_ALERT = 1;
	public final static int LICAI_ALERT = 2;
	
	/**
	 * Only stores the category; myAlert then reports whether it equals MY_ALERT.
	 */
	public void analyse(int category){
		this.category = category;
	}
	public boolean myAlert(){
		return category == MY_ALERT;
	}
	/**
	 * Starts with an empty AddAlert and no SysAlert, so getTitle returns addAlert.linkMan, which
	 * is null on a fresh bean, until a SysAlert is set.
	 */
	public AlertBean(){
		cashFlow = null;
		addAlert = new AddAlert();
		sysAlert = null;
	}
	public AddAlert getAddAlert() {
		return addAlert;
	}
	public void setAddAlert(AddAlert addAlert) {
		this.addAlert = addAlert;
	}
	public CashFlow getCashFlow() {
		return cashFlow;
	}
	public void setCashFlow(CashFlow cashFlow) {
		this.cashFlow = cashFlow;
	}

	public SysAlert getSysAlert() {
		return sysAlert;
	}
	public void setSysAlert(SysAlert sysAlert) {
		this.sysAlert = sysAlert;
	}
	public static class CashFlow implements Serializable{
		private static final long serialVersionUID = 1L;
		public String amount;
		public String accountFor;
	}
	public static class SysAlert implements Serializable{
		private static final long serialVersionUID = 1L;
		public String deadline;
		public String title;
		public String interest_rate;
		/**
		 * Sets and returns title for alert types 6 to 9; any other type leaves title as it was,
		 * which is null if nothing set it before.
		 */
		public String initTitle(int alertType){
			switch(alertType){
			case 6:title = "(专属)共赢88888期";
				break;
			case 7:title = "(推荐)共赢12345期";
				break;
			case 9:title = "(投资)共赢88888期";
				break;
			case 8:title = "(到期)共赢88888期";
				break;
			default:
				break;
			}
			return title;
		}
	}
	public static class AddAlert implements Serializable{
		private static final long serialVersionUID = 1L;
		public String money;
		private String remindtype;
		private String reminddate;
		private String isopen;
		public String linkMan;
		public String _linkPeople;
		public String remark;
		
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		
		
		public String getLinkMan() {
			return linkMan;
		}
		public void setLinkMan(String linkMan) {
			this.linkMan = linkMan;
		}
	
		public String get_linkPeople() {
			return _linkPeople;
		}
		public void set_linkPeople(String linkPeople) {
			this._linkPeople = linkPeople;
		}
		public String getRemindtype() {
			return remindtype;
		}
		public void setRemindtype(String remindtype) {
			this.remindtype = remindtype;
		}
		public String getReminddate() {
			return reminddate;
		}
		public void setReminddate(String reminddate) {
			this.reminddate = reminddate;
		}
		public String getIsopen() {
			return isopen;
		}
		public void setIsopen(String isopen) {
			this.isopen = isopen;
		}
		
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		
	}
	public String getTitle(){
		String title = "";
		// sysAlert wins over addAlert; the empty string comes back only when both are null.
		if(sysAlert != null){
			title = sysAlert.initTitle(alertType);
		} else if(addAlert != null){
			title = addAlert.linkMan;
		} else {
			title = "";
		}
		return  title;
	}
	/**
	 * Orders on cash flow presence alone: for a list [cash, plain], sorting gives [plain, cash],
	 * and two entries both with or both without a cash flow compare equal.
	 */
	@Override
	public int compareTo(AlertBean other) {
		// 有现金流的排在后面
		if(cashFlow != null && other.cashFlow != null){
			return 0;
		} else if(cashFlow != null){
			return 1;
		} else if(other.cashFlow != null){
			
			return -1;
		} else {

			return 0;
		}
	}
}
