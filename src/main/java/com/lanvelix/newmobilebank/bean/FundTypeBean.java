package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 投资理财基金信息基金种类Bean
 *
 */
public class FundTypeBean implements Serializable{

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Code and display text are set separately; changing fundType leaves fundType_Show as it was.
	 * The UID stays 1L.
	 */
	private String fundType;					//基金种类code
	private String fundType_Show;				//基金种类显示值
	
	/**
	 * @return the fundType
	 */
	public String getFundType() {
		return fundType;
	}
	/**
	 * @param fundType the fundType to set
	 */
	public void setFundType(String fundType) {
		this.fundType = fundType;
	}
	/**
	 * @return the fundType_Show
	 */
	public String getFundType_Show() {
		return fundType_Show;
	}
	/**
	 * @param fundType_Show the fundType_Show to set
	 */
	public void setFundType_Show(String fundType_Show) {
		this.fundType_Show = fundType_Show;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
