/*
 * Contract for an HTTP reply: body bytes, headers, a session id, and a log object that the sender
 * can attach and callers read back.
 */
package com.lanvelix.cbframework.communication;

import com.lanvelix.cbframework.common.exception.CBCommunicationException;
import com.lanvelix.cbframework.common.exception.CBIOException;

import org.apache.http.Header;
import org.json.JSONObject;

public interface Response {
	public byte[] getContent() throws CBIOException, CBCommunicationException;
	public String getHeader(String headName);
	public Header[] getHeaders();
	public String getSessionId();
	public void setLog(JSONObject log);
	public JSONObject getLog();
}
