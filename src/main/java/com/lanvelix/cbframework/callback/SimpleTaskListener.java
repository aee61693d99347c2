/*
 * Adapter that implements every TaskListener callback as an empty method, so subclasses override
 * only the events they need.
 */
package com.lanvelix.cbframework.callback;

/**
 * 简单的任务侦听器，实现了所有标准的接口，但是什么都不做。 可以继承此类并仅针对特定事件重写方法。
 * <p>
 * 用于忽略没有用的方法
 */
public abstract class SimpleTaskListener<T> implements TaskListener<T> {
	@Override
	public void onStart() {
	}
	@Override
	public void onCancel() {
	}
	@Override
	public void onTimeout() {
	}
	@Override
	public void onError(Exception exception) {
	}
	@Override
	public void onSuccess(T result) {
	}
    @Override
    public void onComplete(int state, T result) {
    }
    /**
     * Extra hook that TaskListener does not declare, so AbstractTask's notify methods never call
     * it.
     */
    public void onProgress(int percent) {
    }
}
