/*
 * Holds the codes and message of one server reply, decides from the two codes whether the
 * transaction counts as successful, and builds the text shown for it.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.util.Util;

public class ResponseInfo {
	private String retCode;
	private String retMsg;
	private String respCode;
	
	/**
	 * Both fail-count fields start as empty strings, not null.
	 */
	private String response_Failno = "";
	
	private String response_MaxFailno = "";
	
	public String getRetCode() {
		return retCode;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
	
	
	
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	
	public String getResponse_Failno() {
		return response_Failno;
	}
	public void setResponse_Failno(String response_Failno) {
		this.response_Failno = response_Failno;
	}
	public String getResponse_MaxFailno() {
		return response_MaxFailno;
	}
	public void setResponse_MaxFailno(String response_MaxFailno) {
		this.response_MaxFailno = response_MaxFailno;
	}
	/**
	 * 交易是否成功，成功：true
	 */
	public boolean isSuccsess() {
		// Success needs retCode to be exactly "AAAAAAA", plus a respCode that is empty or one of
		// four accepted values. Example: retCode "AAAAAAA" with respCode "PESC011" gives true,
		// with respCode "E99" gives false, and any other retCode gives false.
		boolean isSuccess = false;
		if("AAAAAAA".equals(retCode)){
			if(Util.isEmpty(respCode) || ("AAAAAAA".equals(respCode)
					|| "PESC010".equals(respCode) || "PESC011".equals(respCode)
					|| "PESC012".equals(respCode))){
				isSuccess = true;
			}
		}
		return isSuccess;
	}


	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// An empty retMsg yields a fixed message whatever the codes are. Otherwise the relevant
		// code is appended in parentheses: retMsg "ok" with retCode "E01" gives "ok(E01)", and
		// with retCode "AAAAAAA" and respCode "PESC010" it gives "ok(PESC010)".
		if(Util.isEmpty(retMsg)){
			sb.append("\u7f51\u7edc\u8d85\u65f6\u3002\u82e5\u52a8\u8d26\u7c7b\u4ea4\u6613\uff0c\u8bf7\u67e5\u8be2\u4f59\u989d\u6216\u660e\u7ec6\u786e\u8ba4\u4ea4\u6613\u662f\u5426\u6210\u529f");
		}else{
			if("AAAAAAA".equals(retCode)){
				if(Util.isEmpty(respCode) || "AAAAAAA".equals(respCode)){
					sb.append(retMsg);
				}else{
					sb.append(String.format("%s(%s)", retMsg, respCode));
				}
			}else{
				sb.append(String.format("%s(%s)", retMsg, retCode));
			}
		}
		return sb.toString();
	}
	
	
}
