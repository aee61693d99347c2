/*
 * Forwards request data to the server: builds a POST for the request URL, hands it to the task,
 * sends it and answers with the reply body parsed as JSON under "data". It always returns true,
 * and any failure goes to task.error.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.communication.PostTask;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CBComPackage;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 服务器连接api相关的servlet
 */
public class CBServerServlet extends CBSingletonServletBase {

	@Override
	public boolean handleRequest(CBServletRequest request,
			AbstractTask<JSONObject> task) {
		CBLogger.d("------->CBServerServlet");
		JSONObject jsonBusiness;
		HttpPost httppost = null;
		try {
			jsonBusiness = request.getData();
		} catch (Exception e) {
			jsonBusiness = new JSONObject();
		}
		// Absent or non-object "data" becomes an empty object, so a POST is still sent.
		if (jsonBusiness == null) {
			jsonBusiness = new JSONObject();
		}
		CBLogger.d("------->jsonBusiness==" + jsonBusiness.toString());
		JSONObject jsonContent =new JSONObject();
		try { 
			// The task must be a PostTask; otherwise the cast throws and the catch reports it.
			httppost = CBCommunicationHelper.createPost(request.getUrl(),jsonBusiness);
			((PostTask) task).setHttpPost(httppost);
			CBComPackage cbcp = CBCommunicationHelper.sendRequest(httppost);
	
			// 处理返回
			jsonContent.put("data",new JSONObject(
				new String(cbcp.getDataPackage().getData())));
			task.success(jsonContent);
			return true;
		}catch (Exception e) {
			task.error(e);
			return true;
		}
	}
}
