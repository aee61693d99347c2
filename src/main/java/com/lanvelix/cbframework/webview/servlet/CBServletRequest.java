/*
 * Wraps one JSON request from page script, keeping the raw object and splitting its "url" into
 * scheme, host, path and query. Both constructors end in parseRequest, so an instance is either
 * fully parsed or the constructor throws CBParseException. The base scheme, host and path are read
 * once from URL_BASE in the static block and shared by all instances.
 */
package com.lanvelix.cbframework.webview.servlet;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBParseException;
import com.lanvelix.cbframework.common.util.UrlQueryParser;
import com.lanvelix.cbframework.log.CBLogger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用的请求请求对象实体类
 */
public class CBServletRequest {

	private String url, scheme, host, path, query;

	private JSONObject rawRequest;

	private Map<String, String> parameters;

	/** 定义URL_BASE的协议部分 **/
	private static String baseScheme;
	/** 定义URL_BASE的主机部分 **/
	private static String baseHost;
	/** 定义URL_BASE的path部分 **/
	private static String basePath;
	static {
		try {
			URI uri = new URI(CBConstant.URL_BASE);
			baseScheme = uri.getScheme();
			baseHost = uri.getHost();
			if (uri.getPort() > 0)
				baseHost += ":" + uri.getPort();
			// Drops the leading slash so basePath can be prefixed to request paths, which also
			// lose their leading slash.
			basePath = uri.getPath().substring(1);
		} catch (URISyntaxException e) {
			CBLogger.d("URL_BASE error! " + e.getMessage());
		}
	}

	public CBServletRequest(String jsonRequest) throws CBParseException {
		this(parseRawRequest(jsonRequest));
	}
	
	public CBServletRequest(JSONObject jsonRequest) throws CBParseException {
		parseRequest(jsonRequest);
	}

	private static JSONObject parseRawRequest(String request) throws CBParseException {
		try {
			return new JSONObject(request);
		} catch (JSONException e) {
			throw new CBParseException("解析request失败");
		}
	}

	private void parseUrl(String url) throws Exception {
		URI uri = new URI(url);
		scheme = uri.getScheme();
		host = uri.getHost();
		if (uri.getPort() > 0)
			host += ":" + uri.getPort();
		path = uri.getPath();
		query = uri.getQuery();

		if (path.startsWith("/"))
			path = path.substring(1);

		// host是否被允许访问
		if (scheme == null || scheme.equals("server")) {
			scheme = baseScheme;
			host = baseHost;
			path = basePath + path;
		} else if (scheme.equals("client")) {
			host = "";
		} else if (scheme.equals("http") || scheme.equals("https")) {
			// http or https keeps its scheme only when host, port included, equals baseHost; any
			// other host or scheme becomes "block".
			if (!baseHost.equals(host))
				scheme = "block";
		} else
			scheme = "block";

		this.url = String.format("%s://%s/%s", scheme, host, path);
		if (query == null) {
			query = "";
		} else {
			this.url += "?" + query;
		}

		parameters = UrlQueryParser.parseQuery(query);
	}

	private void parseRequest(JSONObject jsonRequest) throws CBParseException {

		this.rawRequest = jsonRequest;

		// Any parsing failure, such as a malformed URI, surfaces as CBParseException.
		try {
			String url = jsonRequest.optString("url", "");
			parseUrl(url);
		} catch (Exception e) {
			throw new CBParseException("解析request失败");
		}
	}

	public JSONObject getData() {
		return rawRequest.optJSONObject("data");
	}

	public String getHost() {
		return host;
	}

	public String getId() {
		// Returns null rather than an empty string when "_id_" is absent.
		return rawRequest.optString("_id_", null);
	}

	public String getParameter(String name) {
		if (parameters == null)
			return null;
		return parameters.get(name);
	}

	public String getPath() {
		return path;
	}

	public String getQuery() {
		return query;
	}

	public JSONObject getRawRequest() {
		return rawRequest;
	}

	public String getScheme() {
		return scheme;
	}

	public String getUrl() {
		return url;
	}

}
