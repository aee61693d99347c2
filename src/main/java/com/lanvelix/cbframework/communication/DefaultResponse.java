/*
 * Wraps an Apache HttpClient response together with the client that produced it. It gives access
 * to the headers, a body that is read once and cached, a session cookie taken from the client's
 * cookie store, and a log object attached by the sender.
 */
package com.lanvelix.cbframework.communication;

import com.lanvelix.cbframework.common.exception.CBCommunicationException;
import com.lanvelix.cbframework.common.exception.CBIOException;
import com.lanvelix.cbframework.common.util.IoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DefaultResponse implements Response {

	private HttpResponse response;
	/**
	 * Set once a read of the body has been attempted, whether or not it succeeded, so the entity
	 * stream is consumed at most once.
	 */
	private boolean contentLoaded;
	private byte[] content;
	private DefaultHttpClient client;
	//用于保存通过request发送报文得到response的过程产生日志
	private JSONObject log;
	
	public DefaultResponse(HttpResponse response, DefaultHttpClient client){
		this.response = response;
		this.client = client;
	}
	
	@Override
	public String getHeader(String headName){
		Header header = this.response.getFirstHeader(headName);
		return header!=null ? header.getValue() : null;
	}
	
	@Override
	public void setLog(JSONObject log) {
		this.log = log;
	}

	@Override
	public byte[] getContent() throws CBCommunicationException{
		if(!contentLoaded){
			InputStream in = null;
			try {
				in = this.response.getEntity().getContent();
				Header gzip = this.response.getFirstHeader("Content-Encoding");
				// The body is unzipped only when the first Content-Encoding header is exactly
				// "gzip"; any other encoding is returned as received.
				if (null != gzip && "gzip".equals(gzip.getValue())) {
					in = new GZIPInputStream(in);
				}
				this.content = IoUtil.readBytes(in);
			} catch (IllegalStateException e) {
				throw new CBCommunicationException(e, "MPCC011");
			} catch (IOException e) {
				throw new CBCommunicationException(e, "MPCC012");
			} catch (CBIOException e) {
				throw new CBCommunicationException(e, "MPCC013");
			}finally{
				IoUtil.closeQuietly(in);
				// Marked loaded even when the read fails, so later calls do not retry and instead
				// throw MPCC014 below.
				contentLoaded = true;
			}
		}

		if(contentLoaded && this.content == null){
			throw new CBCommunicationException("MPCC014");
		}
		return this.content;
	}
	
	@Override
	public Header[] getHeaders(){
		return this.response.getAllHeaders();
	}
	
	@Override
	public String getSessionId(){
		String sessionID = null;
		// Searches the whole client-wide cookie store, not only cookies from this response. The
		// first cookie whose name contains "SESSIONID" and whose value is non-null wins; otherwise
		// null is returned.
		CookieStore cookieStore = this.client.getCookieStore();
		List<Cookie> cookies = cookieStore.getCookies();
		for(Cookie cookie : cookies){
			if(cookie.getName().indexOf("SESSIONID") != -1 && cookie.getValue() != null){
				sessionID = cookie.getValue();
				break;
			}
		}
		return sessionID;
	}

	@Override
	public JSONObject getLog() {
		return log;
	}
}
