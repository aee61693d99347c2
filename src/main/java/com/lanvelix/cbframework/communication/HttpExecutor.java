/*
 * Sends an HTTP request through one HttpClient shared by all instances, either streaming a 200
 * body to an output stream or file, or wrapping it in a Response. The constructor asks for gzip
 * and strips the "customheader-" headers, remembering whether the request is a business send. Each
 * attempt past the network check logs url, start, end and a status code, negative on failure, as
 * event 6001. A successful business send attaches this log to the Response instead.
 */
package com.lanvelix.cbframework.communication;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBCommunicationException;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBIOException;
import com.lanvelix.cbframework.common.util.IoUtil;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.SessionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpExecutor implements Marker2{
	
	//用于发送业务请求
	private boolean sendBusiness = false;
	
	private HttpUriRequest request;
	/**
	 * Static and shared, so cookies, parameters and timeouts set here apply to every request sent
	 * by any executor.
	 */
	private static final DefaultHttpClient client = HttpClientHolder.client;
	
	//设置连接超时时长和读取超时时长
	public static void setTimeout(int timeout){
		// One value is used for the socket read, connection and connection-manager timeouts alike.
		HttpParams params = client.getParams();  
		
		HttpConnectionParams.setSoTimeout(params, timeout);//设置读取超时时长((0表示不超时)) 
		HttpConnectionParams.setConnectionTimeout(params, timeout);//设置连接超时时长 
		
		ConnManagerParams.setTimeout(params, timeout);
		client.setParams(params);
	}
	
	public HttpExecutor(HttpUriRequest request){
		this.request = request;
		// Gzip is requested for every request; both reading paths unzip only when the server
		// answers with Content-Encoding gzip.
		this.request.addHeader("Accept-Encoding", "gzip");
		
		Header[] headers = this.request.getAllHeaders();
		for (Header header : headers) {
			String name = header.getName(); 
			//删除自定义的header
			if(name.startsWith("customheader-")){
				// Only the exact name "customheader-isSendbusiness" with value "true" turns on
				// business mode; every other customheader- header is simply dropped before
				// sending.
				if(name.equals("customheader-isSendbusiness") && header.getValue().equals("true")){
					sendBusiness = true;
				}
				this.request.removeHeader(header);
			}
		}
	}
	
	public URI getUri(){
		return this.request.getURI();
	}
	
	public void writeResponse(OutputStream out, ProgressListener listener, int bufferSize) throws CBCommunicationException, CBIOException{

		// Checked before the try block, so an offline call throws without sending a 6001 log
		// event.
		if(FrameworkManager2.getNetworkState() == 0){
			throw new CBCommunicationException("MPCC011");
		}
		
		long start = 0; 
		long end = 0; 
		int code = 0;
		String url = this.getUri().toString();
		
		InputStream in = null;
		InputStream ingzip = null;
		try {
			start = System.currentTimeMillis();
			HttpResponse response = client.execute(request);
			end = System.currentTimeMillis();
			code = response.getStatusLine().getStatusCode();
			CBLogger.d(request.getRequestLine().toString());
			switch (code) {
			case HttpStatus.SC_OK:
				long contentLength = response.getEntity().getContentLength();
				// A bufferSize of 0 selects automatic sizing: one twentieth of the known length,
				// clamped to 1024..102400 bytes, or 10240 when the length is unknown. For example,
				// 1,000,000 gives 50,000, 10,000 gives 500 raised to 1024, and 4,000,000 gives
				// 200,000 lowered to 102,400.
				if(bufferSize == 0){
					if (contentLength != -1) {
						bufferSize = (int) (contentLength / 20);
						if (bufferSize < 1024) {
							bufferSize = 1024;
						}
						if (bufferSize > 100 * 1024) {
							bufferSize = 100 * 1024;
						}
					} else {
						bufferSize = 10 * 1024;
					}
				}
				in = response.getEntity().getContent();
				Header gzip = response.getFirstHeader("Content-Encoding");
				if (null != gzip && "gzip".equals(gzip.getValue())) {
					ingzip = in;
					in = new GZIPInputStream(in);
				}
				long contentReadLength = 0;
				long dataTransferred = 0;
				// bytes read since the listener was last notified
				int unreported = 0;
				byte[] buffer = new byte[bufferSize];
				while((contentReadLength = in.read(buffer)) != -1) {
					out.write(buffer, 0, (int)contentReadLength);
					dataTransferred += contentReadLength;
					unreported += contentReadLength;
					if (contentLength != -1 && listener != null) {
						// Reports happen only when the length is known, and the part of unreported
						// beyond bufferSize carries over. With bufferSize 1024 and 600-byte reads,
						// reports come at 1200 bytes (176 left) and at 2400 bytes (352 left).
						if(unreported >= bufferSize){
							unreported -= bufferSize;
							listener.onData(contentLength, dataTransferred);
						}
					}
				}
				return;
			default:
				// Any status other than 200, including other 2xx codes, is a failure: headers and
				// body are logged, then MPCC012 is thrown.
				Header[] headers =response.getAllHeaders();
				for(Header header : headers){
					CBLogger.d((header.getName() + "=" + header.getValue()));
				}
				CBLogger.i(headers.toString());
				HttpEntity entityT = response.getEntity();
				CBLogger.d("content=" + new String(IoUtil.readBytes(entityT.getContent(), true)));
				throw new CBCommunicationException("MPCC012");
			}
		} catch (CBCommunicationException e) {
			// Caught first so the MPCC012 thrown above passes out unchanged instead of being
			// rewrapped by the Exception handler below.
			throw e;
		} catch (ClientProtocolException e) {
			end = System.currentTimeMillis();
			// Log codes on failure are -3 for a protocol error, -2 for other I/O errors and -4 for
			// anything else; end is taken at the failure point.
			code = -3;
			throw new CBCommunicationException(e, "MPCC013");
		} catch (IOException e) {
			end = System.currentTimeMillis();
			code = -2;
			throw new CBIOException(e, "MPCC014");
		} catch (Exception e) {
			end = System.currentTimeMillis();
			code = -4;
			throw new CBIOException(e, "MPCC014");
		}finally{
			IoUtil.closeQuietly(in);
			IoUtil.closeQuietly(ingzip);
			
			JSONObject log = new JSONObject();
			try{
				log.put("url", url);
				log.put("start", start);
				log.put("end", end);
				log.put("code", code);
			}catch(JSONException e){
				CBLogger.t(e);
			}
			MessageDispatcher.sendEvent(6001, log);	
		}
	
	}
		
	public void downloadFile(String localFile, ProgressListener listener) throws CBCommunicationException, CBIOException{
		// A zero buffer size selects the automatic sizing in writeResponse.
		this.downloadFileWithBuffer(localFile, listener, 0);
	}
	public void downloadFileWithBuffer(String localFile, ProgressListener listener, int bufferSize) throws CBCommunicationException, CBIOException{
		
		if(FrameworkManager2.getNetworkState() == 0){
			throw new CBCommunicationException("MPCC015");
		}
		
		// Directories are created only after the network check, so an offline call leaves the file
		// system untouched.
		createParentDirs(localFile);
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(localFile);
			writeResponse(out, listener, bufferSize);
		} catch (FileNotFoundException e) {
			throw new CBIOException(e, "MPCC016");
		}	finally{
			// Closed here because writeResponse closes only its input streams, never the output it
			// is given.
			IoUtil.closeQuietly(out);
		}
		
	}
	
	private void createParentDirs(String localFile) {
		if(localFile!=null && localFile.length()>0){
			String dirPath = localFile;
			// For "dl/a/b.zip" the directory "dl/a" is created; only "/" is treated as a
			// separator, and null or empty paths do nothing.
			if(!new File(localFile).isDirectory() && localFile.lastIndexOf("/")!=-1){
				dirPath = localFile.substring(0, localFile.lastIndexOf("/"));
			}
			File sdPath = new File(dirPath);
			if (!sdPath.exists()) {
				sdPath.mkdirs();
			}
		}
	}

	public Response send() throws CBCommunicationException, CBException{
		//判断网络状态
		if(FrameworkManager2.getNetworkState() == 0){
			throw new CBCommunicationException("MPCC011");
		}
		
		long start = 0; 
		long end = 0; 
		int code = 0;
		String url = this.getUri().toString();
		HttpExecutor httpExecutor = new HttpExecutor(request);
		Response response = null;
		boolean requestException = false;
		try {
			CBLogger.d(request.getRequestLine().toString());
			start = System.currentTimeMillis();
			HttpResponse response_ = client.execute(request);
			end = System.currentTimeMillis();
			code = response_.getStatusLine().getStatusCode();
			switch (code) {
			case HttpStatus.SC_OK:
				response = new DefaultResponse(response_, client);
				// Called before the return; the finally block attaches the log afterwards, so this
				// call sees the response before its log is set.
				SessionManager.applyHandshakeResponse(httpExecutor, response);
				return response;
			default:
				Header[] headers =response_.getAllHeaders();
				for(Header header : headers){
					CBLogger.d((header.getName() + "=" + header.getValue()));
				}
				CBLogger.i(headers.toString());
				HttpEntity entityT = response_.getEntity();
				CBLogger.d("content=" + new String(IoUtil.readBytes(entityT.getContent())));
				throw new CBCommunicationException("MPCC008");
			}
		} catch (ClientProtocolException e) { //ClientProtocolException继承IOException
			requestException = true;
			code = -3;
			end = System.currentTimeMillis();
			throw new CBCommunicationException(e, "MPCC004");
		} catch (ConnectTimeoutException e){ //ConnectTimeoutException继承IOException
			requestException = true;
			code = -1;
			end = System.currentTimeMillis();
			throw new CBCommunicationException(e, "MPCC019");
		} catch (SocketTimeoutException e){ //SocketTimeoutException继承IOException
			requestException = true;
			code = -1;
			end = System.currentTimeMillis();
			throw new CBCommunicationException(e, "MPCC019");
		}catch (IOException e) {
			requestException = true;
			code = -2;
			end = System.currentTimeMillis();
			throw new CBCommunicationException(e, "MPCC005");
		}catch (Exception e) {
			requestException = true;
			code = -4;
			end = System.currentTimeMillis();
			throw new CBException(e, "未知错误");
		}finally{
			JSONObject log = new JSONObject();
			try {
				log.put("url", url);
				log.put("start", start);
				log.put("end", end);
				log.put("code", code);
			} catch (JSONException e) {
				CBLogger.t(e);
			}
			// The log goes to the response only when no handler ran and the executor is in
			// business mode; otherwise it is dispatched as event 6001.
			if(requestException || !sendBusiness){
				MessageDispatcher.sendEvent(6001, log);	
			}else{
				response.setLog(log);    //处理成功并且是向业务服务器发送的请求
			}
		}
		
	}
	
	
}
