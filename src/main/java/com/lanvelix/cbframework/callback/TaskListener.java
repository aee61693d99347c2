package com.lanvelix.cbframework.callback;

/**
 * 任务监听者
 */
public interface TaskListener<T> {

	/**
	 * 开始
	 */
	public void onStart();

	/**
	 * 取消
	 */
	public void onCancel();
	
	/**
	 * 超时
	 */
	public void onTimeout();

	/**
	 * 失败，返回抛出的异常
	 *
	 * @param exception
	 */
	public void onError(Exception exception);

	/**
	 * 成功加载数据 可用于轮询操作
	 *
	 * @param result
	 */
	public void onSuccess(T result);

	/**
	 * 任务完成，完整结果
	 *
	 * @param state  最后的状态
	 * @param result 返回值
	 */
	public void onComplete(int state, T result);
}
