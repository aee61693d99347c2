package com.lanvelix.cbframework;

import android.app.Application;

import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CBComPackage;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 与服务器握手：把握手数据（客户端随机数cr、客户端类型与版本、设备信息）发往URL_BASE下的握手地址。
 * 服务器在应答头中给出会话密钥Service-Number和sessionState，并设置会话cookie，
 * 由{@link com.lanvelix.cbframework.security.SessionManager#applyHandshakeResponse}记录。
 */
public class CBframeworkInit {

	/** 握手地址，相对于URL_BASE；会话建立前只允许含"handshake"的地址发出 */
	public static final String URL_HANDSHAKE = "handshake.do";

	public CBComPackage cbinit(Application application, JSONObject handshakeData) throws CBException {
		CBLogger.d("握手|开始 " + (application == null ? "" : application.getPackageName()));
		HttpPost post = CBCommunicationHelper.createPost(URL_HANDSHAKE, handshakeData);
		CBComPackage cbcp = CBCommunicationHelper.sendRequest(post);
		CBLogger.d("握手|结束");
		return cbcp;
	}
}
