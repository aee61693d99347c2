package com.lanvelix.cbframework.event;

/**
 * 栈顶Activity实现此接口时，分派消息时同时通知其提供的监听器
 *
 */
public interface ListenerArrayProvider {
	/**
	 * 获取监听器数组
	 * @return 监听器数组
	 */
	Object[] getListeners();
}
