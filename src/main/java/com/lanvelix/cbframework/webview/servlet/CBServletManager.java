package com.lanvelix.cbframework.webview.servlet;

import com.lanvelix.cbframework.log.CBLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * servlet注册表：按名字（如"browser.do"）登记servlet，JS请求按其路径找到对应的servlet
 */
public enum CBServletManager {
	INSTANCE;

	private final Map<String, CBServlet> servlets = new ConcurrentHashMap<String, CBServlet>();

	/**
	 * 登记servlet，同名的后登记者替换先登记者
	 * 
	 * @param path servlet名，即请求路径
	 * @param servlet servlet实例
	 * @return 本管理器，便于连续登记
	 */
	public CBServletManager registServlet(String path, CBServlet servlet) {
		servlets.put(path, servlet);
		CBLogger.d("regist servlet: " + path);
		return this;
	}

	/**
	 * 按请求路径取servlet，未登记时返回null
	 */
	public static CBServlet getServlet(String path) {
		if (path == null) {
			return null;
		}
		return INSTANCE.servlets.get(path);
	}
}
