package com.lanvelix.cbframework.webview.servlet;

import com.lanvelix.cbframework.log.CBLogger;

/**
 * 单例servlet基类：登记到{@link CBServletManager}的实例即处理所有请求的实例
 *
 * @param <R> 请求类型
 * @param <T> 回调任务类型
 */
public abstract class CBSingletonServletBase<R, T> implements CBServlet {

	@Override
	public CBServlet getInstance() {
		return this;
	}

	/**
	 * 请求超时，超时结果由请求任务返回给页面
	 */
	@Override
	public void markTimeout(String id) {
		CBLogger.d(getClass().getSimpleName() + " request timeout: " + id);
	}

	/**
	 * 请求取消，取消结果由请求任务返回给页面
	 */
	@Override
	public void cancelRequest(String id) {
		CBLogger.d(getClass().getSimpleName() + " request canceled: " + id);
	}
}
