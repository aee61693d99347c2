/*
 * Main-thread dispatcher bound to one task. Each run maps the task's state code to a listener
 * callback, and for every state except a partial success it finishes the task: it cancels pending
 * posts, drops the task from TaskManager and calls onComplete. The dispatched flag makes that
 * finish happen once.
 */
package com.lanvelix.cbframework.callback;

/**
 * 任务状态跟踪和监控
 */
class TaskStateRunnable implements Runnable {

	final AbstractTask task;

	TaskStateRunnable(AbstractTask task) {
		this.task = task;
	}

	@Override
	public synchronized void run() {
		if (task.dispatched)
			return;
		task.dispatched = true;
		// 状态转换后通知监听者
		switch (task.state) {
		case -1000:
			task.notifySuccess();
			break;
		case -200:
			task.notifyCancel();
			break;
		// Reached when the delayed timeout post runs while the task is still started; control
		// falls through, so it is reported as a timeout with state -100.
		case -2:
			task.state = -100;
		case -100:
			task.notifyTimeout();
			break;
		// A partial result leaves the task open by clearing dispatched; removeCallbacks before
		// postDelayed keeps only one pending timeout.
		case 0:
			task.notifySuccess();
			// 阶段性结果：重置为未转发和已开始状态，并重新计时超时
			task.dispatched = false;
			task.state = -2;
			AbstractTask.handler.removeCallbacks(task.dispatcher);
			if (task.timeoutMillis > 0)
				AbstractTask.handler.postDelayed(task.dispatcher, task.timeoutMillis);
			break;
		case 1:
			task.notifyError();
			break;
		default:
			break;
		}
		// 任务结束时移除回调和任务，TaskListener的onComplete会最后被调用
		if (task.dispatched) {
			AbstractTask.handler.removeCallbacks(task.dispatcher);
			TaskManager.removeTask(task.taskId);
			task.notifyComplete();
		}
	}
}
