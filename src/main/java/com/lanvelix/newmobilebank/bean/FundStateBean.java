package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 投资理财，基金信息的状态信息Bean
 *
 */
public class FundStateBean implements Serializable{

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Code and display text are set separately; changing status leaves status_Show as it was. The
	 * UID stays 1L.
	 */
	private String status;					//状态code
	private String status_Show;				//前台显示值
	
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the status_Show
	 */
	public String getStatus_Show() {
		return status_Show;
	}
	/**
	 * @param status_Show the status_Show to set
	 */
	public void setStatus_Show(String status_Show) {
		this.status_Show = status_Show;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
