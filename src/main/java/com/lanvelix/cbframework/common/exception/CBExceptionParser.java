/*
 * Turns an exception into a numeric code and a user-facing message, then packs both into a JSON
 * object under the RETCODE and RETMSG keys. The constructor sets the pair once, and getError reads
 * it afterward.
 */
package com.lanvelix.cbframework.common.exception;

import org.json.JSONException;
import org.json.JSONObject;

public class CBExceptionParser {
	private String codeKey = "RETCODE";
	private String msgKey = "RETMSG";
	private int code = 0;
	private String msg = "未知错误";
	
	public int getCode(){
		return code;
	}
	public String getMsg(){
		return msg;
	}
	public CBExceptionParser(Exception e){
		// 99 is the fallback for every exception, including null, and a null exception keeps the
		// default message. Only a CBCommunicationException whose message matches one of the five
		// codes below gets a code from 1 to 5 and its own text; any other exception keeps its raw
		// message.
		code = 99;
		if(e != null){
			msg = e.getMessage();
			if(e instanceof CBCommunicationException){
				if("MPCC005".equals(msg)){
					code = 1;
					msg = "请求参数错误！";
				}else if("MPCC011".equals(msg)){
					code = 2;
					msg = "网络异常，请检查后重试！";
				}else if("MPCC008".equals(msg)){
					code = 4;
					msg = "服务端内部错误，请稍后重试！";
				}else if("MPCC018".equals(msg)){
					code = 3;
					msg = "网络连接超时，请重新登录！";
				}else if("MPCC019".equals(msg)){
					code = 5;
					msg = "网络连接超时，请检查后重试！";
				}
			}
		}
	}
	
	public JSONObject getError(){
		JSONObject jso = null;
		try {
			jso = new JSONObject();
			// The code is written as a string, so 99 becomes "99"; if building the object fails,
			// null is returned.
			jso.put(codeKey, code+"");
			jso.put(msgKey, msg);
		} catch (JSONException e) {
			e.printStackTrace();
			jso = null;
		}
		return jso;
	}
	
}
