/*
 * Records one grammar id, a flag for whether it was requested from the server, and the request
 * time as a long; callers set each field separately and must keep the flag and time consistent.
 */
package com.lanvelix.newmobilebank.bean;

/** 
 * @ClassName: GrammarBean 
 * @Description: 语法管理bean
 */
public class GrammarBean {
	
	/** 语法id */
	private String grammarID;
	
	/** 是否从服务端请求 */
	private boolean isRequest;
	
	/** 请求时间 */
	private long requestTime;

	
	public String getGrammarID() {
		return grammarID;
	}

	
	public void setGrammarID(String grammarID) {
		this.grammarID = grammarID;
	}

	
	public boolean isRequest() {
		return isRequest;
	}

	
	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}


	
	public long getRequestTime() {
		return requestTime;
	}


	
	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}
	
}
