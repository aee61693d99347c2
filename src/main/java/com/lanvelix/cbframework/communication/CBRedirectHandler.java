package com.lanvelix.cbframework.communication;

import com.lanvelix.cbframework.log.CBLogger;

import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 重定向处理：只跟随指向同一主机的重定向，使会话cookie和受信任的服务器不变；
 * 指向其他主机的重定向被拒绝，请求以协议错误结束。
 */
@SuppressWarnings("deprecation")
public class CBRedirectHandler extends DefaultRedirectHandler {

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
		URI uri = super.getLocationURI(response, context);
		HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
		if (target != null && uri.getHost() != null
				&& !target.getHostName().equalsIgnoreCase(uri.getHost())) {
			CBLogger.d("redirect refused: " + uri);
			throw new ProtocolException("Redirect to another host refused: " + uri);
		}
		return uri;
	}
}
