package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 基金定投/活钱宝期限Bean
 *
 */
public class DeadlineBean implements Serializable{

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Code and display text are set separately, so changing timeLimit does not update
	 * timeLimit_Show. The UID stays 1L.
	 */
	private String timeLimit;					//期限code
	private String timeLimit_Show;				//期限显示值
	
	/**
	 * @return the timeLimit
	 */
	public String getTimeLimit() {
		return timeLimit;
	}
	/**
	 * @param timeLimit the timeLimit to set
	 */
	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}
	/**
	 * @return the timeLimit_Show
	 */
	public String getTimeLimit_Show() {
		return timeLimit_Show;
	}
	/**
	 * @param timeLimit_Show the timeLimit_Show to set
	 */
	public void setTimeLimit_Show(String timeLimit_Show) {
		this.timeLimit_Show = timeLimit_Show;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
