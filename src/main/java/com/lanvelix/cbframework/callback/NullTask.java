/*
 * Placeholder task whose work returns null, so call() starts it but never marks it successful.
 */
package com.lanvelix.cbframework.callback;

/**
 * 空任务
 *
 */
class NullTask extends AbstractTask {
	public Void emptyResult() {
		return null;
	}
	@Override
	public boolean isCancelable() {
		return true;
	}
	@Override
	public Object doTask() {
		return this.emptyResult();
	}
}
