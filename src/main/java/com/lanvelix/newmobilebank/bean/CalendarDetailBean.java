/*
 * Holds one calendar entry's details as string fields, plus an int rank, msort, that drives
 * ordering. setRemindType stores the reminder code and at once calls setRemindTypeSort, which
 * turns the code into msort. compareTo then orders entries by msort alone, so sorting a list
 * groups entries by reminder kind. The nested DayCalendarDetailBean adds transaction fields and
 * keeps its own copies of accNo, currType and prdCode, so the values its setters store and the
 * values the parent's toString prints live in different fields.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

public class CalendarDetailBean implements Serializable, Comparable<CalendarDetailBean> {
	private String remindFalg;
	private String SNDFLAG;
	private String remindType;
	/**
	 * Sort rank read by compareTo. It starts at 0 and changes only through setMsort, which
	 * setRemindTypeSort calls for listed codes. An entry whose remindType is never set keeps 0,
	 * the same rank as code "10", and an unlisted code leaves the earlier rank in place.
	 */
	private int msort;
	private String isWXOpen;
	private String linkName;
	/**
	 * Amounts and dates in this class are kept as strings exactly as given, with no parsing or
	 * checking, so any numeric or date comparison must be done by the caller.
	 */
	private String money;
	private String remark;
	private String remindId;
	private String perdNum;
	private String loansgNo;
	private String rpDate;
	private String totalRetAmt;
	private String accNo;
	private String huanAmt;
	private String currType;
	private String prdCode;
	private String prdName;
	private String prdDeadLine;
	private String transDate;
	private String guestRatio;
	private String closeDate;
	private String startAmt;
	private String bugAmt;
	private String sysName;
	private String details;
	private String endDate;
	private String beginDate;
	private String proceedsType;
	
	private String retCorpus;
	private String retInterest;
	private String currentDate;
	
	
	
	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	
	
	
	public String getProceedsType() {
		return proceedsType;
	}

	public void setProceedsType(String proceedsType) {
		this.proceedsType = proceedsType;
	}

	/**
	 * Builds a bracketed name=value list by reading this class's private fields directly, so for a
	 * DayCalendarDetailBean it shows the parent's accNo, currType and prdCode, not the subclass
	 * copies. SNDFLAG, msort, perdNum, proceedsType, retCorpus and retInterest are left out, so
	 * two entries that print alike may still rank differently.
	 */
	@Override
	public String toString() {
		return "CalendarDetailBean [currentDate=" + currentDate + ", loansgNo="
				+ loansgNo + ", rpDate=" + rpDate + ", totalRetAmt="
				+ totalRetAmt + ", accNo=" + accNo + ", huanAmt=" + huanAmt
				+ ", currType=" + currType + ", prdCode=" + prdCode
				+ ", prdName=" + prdName + ", prdDeadLine=" + prdDeadLine
				+ ", transDate=" + transDate + ", guestRatio=" + guestRatio
				+ ", closeDate=" + closeDate + ", startAmt=" + startAmt
				+ ", bugAmt=" + bugAmt + ", sysName=" + sysName + ", details="
				+ details + ", endDate=" + endDate + ", beginDate="
				+ beginDate + ", linkName=" + linkName + ", money=" + money
				+ ", remark=" + remark + ", remindId=" + remindId
				+ ", remindFalg=" + remindFalg + ", remindType=" + remindType
				+ ", isWXOpen=" + isWXOpen + "]";
	}

	public String getLoansgNo() {
		return loansgNo;
	}

	public void setLoansgNo(String loansgNo) {
		this.loansgNo = loansgNo;
	}

	public String getRpDate() {
		return rpDate;
	}

	public void setRpDate(String rpDate) {
		this.rpDate = rpDate;
	}

	public String getTotalRetAmt() {
		return totalRetAmt;
	}

	public void setTotalRetAmt(String totalRetAmt) {
		this.totalRetAmt = totalRetAmt;
	}

	public String getAccNo() {
		return accNo;
	}

	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}

	public String getHuanAmt() {
		return huanAmt;
	}

	public void setHuanAmt(String huanAmt) {
		this.huanAmt = huanAmt;
	}

	public String getCurrType() {
		return currType;
	}

	public void setCurrType(String currType) {
		this.currType = currType;
	}

	public String getPrdCode() {
		return prdCode;
	}

	public void setPrdCode(String prdCode) {
		this.prdCode = prdCode;
	}

	public String getPrdName() {
		return prdName;
	}

	public void setPrdName(String prdName) {
		this.prdName = prdName;
	}

	public String getPrdDeadLine() {
		return prdDeadLine;
	}

	public void setPrdDeadLine(String prdDeadLine) {
		this.prdDeadLine = prdDeadLine;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getGuestRatio() {
		return guestRatio;
	}

	public void setGuestRatio(String guestRatio) {
		this.guestRatio = guestRatio;
	}

	public String getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	public String getStartAmt() {
		return startAmt;
	}

	public void setStartAmt(String startAmt) {
		this.startAmt = startAmt;
	}

	public String getBugAmt() {
		return bugAmt;
	}

	public void setBugAmt(String bugAmt) {
		this.bugAmt = bugAmt;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getRemindFalg() {
		return remindFalg;
	}

	public void setRemindFalg(String remindFalg) {
		this.remindFalg = remindFalg;
	}

	public String getSNDFLAG() {
		return SNDFLAG;
	}

	/**
	 * Assigns without this. because the parameter sNDFLAG differs from the field SNDFLAG in case,
	 * so the names do not clash.
	 */
	public void setSNDFLAG(String sNDFLAG) {
		SNDFLAG = sNDFLAG;
	}

	public String getRemindType() {
		return remindType;
	}

	/**
	 * Recomputes msort on every call so the rank follows the latest code; a later setMsort
	 * overrides it until remindType is set again to a listed code.
	 */
	public void setRemindType(String remindType) {
		this.remindType = remindType;
		// Must come after the assignment, because setRemindTypeSort reads the code back through
		// getRemindType; called first, it would rank by the old code.
		this.setRemindTypeSort();
	}

	public String getIsWXOpen() {
		return isWXOpen;
	}

	public void setIsWXOpen(String isWXOpen) {
		this.isWXOpen = isWXOpen;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemindId() {
		return remindId;
	}

	public void setRemindId(String remindId) {
		this.remindId = remindId;
	}

	public String getPerdNum() {
		return perdNum;
	}

	public void setPerdNum(String perdNum) {
		this.perdNum = perdNum;
	}

	public String getRetCorpus() {
		return retCorpus;
	}

	public void setRetCorpus(String retCorpus) {
		this.retCorpus = retCorpus;
	}

	public String getRetInterest() {
		return retInterest;
	}

	public void setRetInterest(String retInterest) {
		this.retInterest = retInterest;
	}

	/**
	 * Orders ascending by msort: type "10" (rank 0) comes before "01" (rank 1), which comes before
	 * "05" (rank 5). Types "04", "11" and "12" all rank 4 and return 0 against each other, so
	 * their relative order depends on the sort used. A return of 0 does not make equals true,
	 * since equals is inherited from Object, and a null argument throws NullPointerException at
	 * getMsort.
	 */
	@Override
	public int compareTo(CalendarDetailBean calendarDetailBean) {
		// Boxes both ranks and uses Integer.compareTo, so no subtraction is involved;
		// setRemindTypeSort only gives ranks 0 to 9, but setMsort accepts any int.
		return (Integer.valueOf(msort)).compareTo(Integer.valueOf(calendarDetailBean.getMsort()));

	}
	
	/**
	 * Maps the two-digit code to a rank. "01" to "09" give 1 to 9, "10" gives 0 so it sorts ahead
	 * of all others, and "11" and "12" share rank 4 with "04", so setRemindType("11") leaves msort
	 * at 4. Each literal is compared first, so a null code matches nothing and, like any unlisted
	 * code, leaves msort unchanged.
	 */
	public void setRemindTypeSort(){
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

	public int getMsort() {
		return msort;
	}

	/**
	 * Public, so callers can impose a rank directly; it stands until the next setRemindType with a
	 * listed code.
	 */
	public void setMsort(int msort) {
		this.msort = msort;
	}

	/**
	 * Subclass that inherits the reminder fields, msort ranking and compareTo, so lists of it sort
	 * by reminder code too, and adds flat string fields for a transaction record.
	 */
	public static class DayCalendarDetailBean extends CalendarDetailBean implements Serializable {

		private String arlDate; // 入账日期
		/**
		 * Shadows the parent's private accNo, and getAccNo and setAccNo are overridden to use this
		 * copy, so even a caller holding the object as a CalendarDetailBean reaches it through the
		 * accessors. The inherited toString still prints the parent copy.
		 */
		private String accNo;
		/**
		 * Shadows the parent's currType in the same way as accNo.
		 */
		private String currType;
		private String currTypeShow;
		private String tranNo; // 交易码
		private String tranAmt; // 变动金额
		private String hostCode; // 主机代码
		private String loanFlag; // 借贷标志
		private String tellerNo; // 柜员号
		/**
		 * Also shadows the parent field, with getPrdCode and setPrdCode overridden to match.
		 */
		private String prdCode; // 产品号
		private String branhNo; // 分行号
		private String orgNo; // 机构号
		private String reverseFlag;
		private String nonfinFlag; // 非金融收益发生标志
		private String userid; // 客户号
		private String amtPrdCode;
		private String billFlag; // 对账标志
		private String memo; // 摘要
		private String memo1; // 备注
		private String memo2; // 备注
		private String trandScrp; // 交易描述
		private String ctFlag;
		private String tranReason; // 交易原因
		private String operatorNo; // 操作员号
		private String operatorName; // 操作员姓名
		private String checkerNo; // 复核员号
		private String checkerName; // 复核员姓名
		private String aqdt; // 清算日期
		private String tranDate; // 交易日期
		private String tranChanl; // 交易渠道
		private String timeStamp; // 时间戳
		private String tranTime; // 交易时间
		private String balAmt; // 账户余额
		private String otherAccno; // 他行银行卡卡号
		/**
		 * Independent of otherAccno; nothing here derives one from the other, so each must be set
		 * by the caller.
		 */
		private String otherAccno_Show;
		private String otherAccName; // 他行银行卡户名
		private String otheropenAdress; // 他行银行卡开户地址
		private String otheropenName; // 开户银行名称
		private String saveFalg;
		private String accno_show;

		public String getCurrTypeShow() {
			return currTypeShow;
		}

		public void setCurrTypeShow(String currTypeShow) {
			this.currTypeShow = currTypeShow;
		}

		public String getTranDate() {
			return tranDate;
		}

		public void setTranDate(String tranDate) {
			this.tranDate = tranDate;
		}

		public String getTranTime() {
			return tranTime;
		}

		public void setTranTime(String tranTime) {
			this.tranTime = tranTime;
		}

		public String getAccNo() {
			return accNo;
		}

		/**
		 * Writes only the subclass field, so the parent's accNo that toString prints stays as it
		 * was, null by default.
		 */
		public void setAccNo(String accNo) {
			this.accNo = accNo;
		}

		public String getBranhNo() {
			return branhNo;
		}

		public void setBranhNo(String branhNo) {
			this.branhNo = branhNo;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getAmtPrdCode() {
			return amtPrdCode;
		}

		public void setAmtPrdCode(String amtPrdCode) {
			this.amtPrdCode = amtPrdCode;
		}

		public String getPrdCode() {
			return prdCode;
		}

		public void setPrdCode(String prdCode) {
			this.prdCode = prdCode;
		}

		public String getCurrType() {
			return currType;
		}

		public void setCurrType(String currType) {
			this.currType = currType;
		}

		public String getBillFlag() {
			return billFlag;
		}

		public void setBillFlag(String billFlag) {
			this.billFlag = billFlag;
		}

		public String getHostCode() {
			return hostCode;
		}

		public void setHostCode(String hostCode) {
			this.hostCode = hostCode;
		}

		public String getOrgNo() {
			return orgNo;
		}

		public void setOrgNo(String orgNo) {
			this.orgNo = orgNo;
		}

		public String getLoanFlag() {
			return loanFlag;
		}

		public void setLoanFlag(String loanFlag) {
			this.loanFlag = loanFlag;
		}

		public String getTranAmt() {
			return tranAmt;
		}

		public void setTranAmt(String tranAmt) {
			this.tranAmt = tranAmt;
		}

		public String getBalAmt() {
			return balAmt;
		}

		public void setBalAmt(String balAmt) {
			this.balAmt = balAmt;
		}

		public String getCtFlag() {
			return ctFlag;
		}

		public void setCtFlag(String ctFlag) {
			this.ctFlag = ctFlag;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String getOtherAccno() {
			return otherAccno;
		}

		public void setOtherAccno(String otherAccno) {
			this.otherAccno = otherAccno;
		}

		public String getOtherAccName() {
			return otherAccName;
		}

		public void setOtherAccName(String otherAccName) {
			this.otherAccName = otherAccName;
		}

		public String getOtheropenAdress() {
			return otheropenAdress;
		}

		public void setOtheropenAdress(String otheropenAdress) {
			this.otheropenAdress = otheropenAdress;
		}

		public String getTranNo() {
			return tranNo;
		}

		public void setTranNo(String tranNo) {
			this.tranNo = tranNo;
		}

		public String getArlDate() {
			return arlDate;
		}

		public void setArlDate(String arlDate) {
			this.arlDate = arlDate;
		}

		public String getTellerNo() {
			return tellerNo;
		}

		public void setTellerNo(String tellerNo) {
			this.tellerNo = tellerNo;
		}

		public String getReverseFlag() {
			return reverseFlag;
		}

		public void setReverseFlag(String reverseFlag) {
			this.reverseFlag = reverseFlag;
		}

		public String getNonfinFlag() {
			return nonfinFlag;
		}

		public void setNonfinFlag(String nonfinFlag) {
			this.nonfinFlag = nonfinFlag;
		}

		public String getMemo1() {
			return memo1;
		}

		public void setMemo1(String memo1) {
			this.memo1 = memo1;
		}

		public String getMemo2() {
			return memo2;
		}

		public void setMemo2(String memo2) {
			this.memo2 = memo2;
		}

		public String getOperatorNo() {
			return operatorNo;
		}

		public void setOperatorNo(String operatorNo) {
			this.operatorNo = operatorNo;
		}

		public String getOperatorName() {
			return operatorName;
		}

		public void setOperatorName(String operatorName) {
			this.operatorName = operatorName;
		}

		public String getCheckerNo() {
			return checkerNo;
		}

		public void setCheckerNo(String checkerNo) {
			this.checkerNo = checkerNo;
		}

		public String getCheckerName() {
			return checkerName;
		}

		public void setCheckerName(String checkerName) {
			this.checkerName = checkerName;
		}

		public String getTrandScrp() {
			return trandScrp;
		}

		public void setTrandScrp(String trandScrp) {
			this.trandScrp = trandScrp;
		}

		public String getTranReason() {
			return tranReason;
		}

		public void setTranReason(String tranReason) {
			this.tranReason = tranReason;
		}

		public String getOtheropenName() {
			return otheropenName;
		}

		public void setOtheropenName(String otheropenName) {
			this.otheropenName = otheropenName;
		}

		public String getAqdt() {
			return aqdt;
		}

		public void setAqdt(String aqdt) {
			this.aqdt = aqdt;
		}

		public String getTranChanl() {
			return tranChanl;
		}

		public void setTranChanl(String tranChanl) {
			this.tranChanl = tranChanl;
		}

		public String getTimeStamp() {
			return timeStamp;
		}

		public void setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
		}

		public String getSaveFalg() {
			return saveFalg;
		}

		public void setSaveFalg(String saveFalg) {
			this.saveFalg = saveFalg;
		}

		public String getAccno_show() {
			return accno_show;
		}

		public void setAccno_show(String accno_show) {
			this.accno_show = accno_show;
		}

		public String getOtherAccno_Show() {
			return otherAccno_Show;
		}

		/**
		 * Stored as given; setOtherAccno does not update it.
		 */
		public void setOtherAccno_Show(String otherAccno_Show) {
			this.otherAccno_Show = otherAccno_Show;
		}

	}

}
