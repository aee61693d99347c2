package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 信用卡账户信息
 *
 */
public class CreditCardInfo implements Serializable{
	
	/** 账户号*/
	private String ACCNO;
	/**  账户别名*/
	private String ACCALIAS;
	/**显示到界面用的账户号*/
	private String ACCNO_Show;
	
	/**
	 * 构造函数
	 */
	public CreditCardInfo(){
	}
	
	/**
	 * 构造函数
	 * @param accno
	 * @param accnoshow
	 * @param aliasName
	 */
	public CreditCardInfo(String accno,String accnoshow,String aliasName){
		// Argument order is number, display number, alias, which differs from field order;
		// swapping the last two compiles but stores the wrong values.
		ACCNO =accno;
		this.ACCNO_Show = accnoshow;
		ACCALIAS = aliasName;
	}

	public String getACCNO() {
		return ACCNO;
	}

	public void setACCNO(String aCCNO) {
		ACCNO = aCCNO;
	}

	public String getACCALIAS() {
		return ACCALIAS;
	}

	public void setACCALIAS(String aCCALIAS) {
		ACCALIAS = aCCALIAS;
	}

	/**
	 * @return the ACCNO_Show
	 */
	public String getACCNO_Show() {
		return ACCNO_Show;
	}

	/**
	 * @param aCCNO_Show the ACCNO_Show to set
	 */
	public void setACCNO_Show(String aCCNO_Show) {
		this.ACCNO_Show = aCCNO_Show;
	}

	
}
