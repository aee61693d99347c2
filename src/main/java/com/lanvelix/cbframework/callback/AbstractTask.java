/*
 * Base for asynchronous tasks: call() runs on an executor thread, moves the state from waiting
 * (-1) to started (-2), fires onStart there and arms a timeout. success, error, timeout and cancel
 * each act only while the state is -2; each records its outcome and posts the shared dispatcher to
 * the main-looper handler, where TaskStateRunnable notifies the listeners. The first of these
 * calls wins, and later ones are ignored unless a partial success has reset the state to -2.
 */
package com.lanvelix.cbframework.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * callback机制的任务抽象类
 * <p>
 * 包含基本的状态机和状态机转换的核心逻辑， 存储任务的运行状态和返回结果。
 */
public abstract class AbstractTask<T> implements Callable<Void> {
    /**
     * 传递执行结果的handler
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 任务监听者列表
     */
    private List<TaskListener<T>> listeners = new CopyOnWriteArrayList<TaskListener<T>>();

    /**
     * 在主线程向监听者分发任务状态的Runnable
     */
    Runnable dispatcher = new TaskStateRunnable(this);

    /**
     * 任务状态标识：-1 等待，-2 已开始，0 阶段性成功，-1000 完成，1 错误，-100 超时，-200 取消
     */
    protected int state = -1;

    /**
     * 任务运行结果
     */
    private T result;

    /**
     * 任务运行产生的错误
     */
    private Exception error;

    /**
     * 任务是否能被取消
     */
    protected boolean cancelable;

    /**
     * 超时时长（毫秒） 0表示没有超时
     */
    protected long timeoutMillis;

    /**
     * 任务id
     */
    String taskId = UUID.randomUUID().toString();

    /**
     * 是否已消息转发
     */
    boolean dispatched;

    /**
     * Shared placeholder task whose doTask returns null and whose isCancelable reports true.
     */
    public static final AbstractTask<Void> NULL_CANCELABLE_TASK = new NullTask();

    /**
     * 构造方法 1
     */
    public AbstractTask() {
        initialize(null, 0, null);
    }

    /**
     * 构造方法 2
     *
     * @param millis 超时时间（毫秒）
     */
    public AbstractTask(int millis) {
        initialize(null, millis, null);
    }

    /**
     * 构造方法 3
     *
     * @param millis     超时时间（毫秒）
     * @param cancelable 未使用，可通过setCancelable设置
     */
    public AbstractTask(int millis, boolean cancelable) {
        initialize(null, millis, null);
    }

    /**
     * 构造方法 4
     *
     * @param listener 任务监听器
     */
    public AbstractTask(TaskListener<T> listener) {
        initialize(listener, 0, null);
    }

    /**
     * 构造方法 5
     *
     * @param listener 任务监听器
     * @param millis   超时时间（毫秒）
     */
    public AbstractTask(TaskListener<T> listener, int millis) {
        initialize(listener, millis, null);
    }

    /**
     * 构造方法 6
     *
     * @param listener     任务监听器
     * @param millis       超时时间（毫秒）
     * @param executorName 任务执行器的名字，若为null，则不指定，通过TaskManager.submit(task)提交
     */
    public AbstractTask(TaskListener<T> listener, int millis, String executorName) {
        initialize(listener, millis, executorName);
    }

    /**
     * 构造方法 7
     *
     * @param listener   任务监听器
     * @param cancelable 未使用，可通过setCancelable设置
     */
    public AbstractTask(TaskListener<T> listener, boolean cancelable) {
        initialize(listener, 0, null);
    }

    /**
     * 构造方法 8
     *
     * @param executorName 任务执行器的名字，若为null，则不指定，通过TaskManager.submit(task)提交
     */
    public AbstractTask(String executorName) {
        initialize(null, 0, executorName);
    }

    /**
     * 初始化
     *
     * @param listener 任务监听器
     */
    protected void initialize(TaskListener<T> listener, int millis, String executorName) {
        // A value of 0 or less leaves the task without a timeout, because call() only arms the
        // delay when timeoutMillis > 0.
        timeoutMillis = millis;
        if (listener != null) {
            addTaskListener(listener);
        }
        // With a name, the task is queued on that executor at construction time; a name
        // TaskManager does not know makes its lookup return null and the submit throw
        // NullPointerException.
        if (executorName != null) {
            // 通过TaskManager提交任务
            TaskManager.submit(executorName, this);
        }
    }

    /**
     * onStart runs on the thread that called call(), unlike the other notify methods, which
     * TaskStateRunnable invokes on the main looper.
     */
    private void notifyStart() {
        for (TaskListener<T> listener : listeners) {
            listener.onStart();
        }
    }

    final void notifySuccess() {
        for (TaskListener<T> listener : listeners) {
            listener.onSuccess(result);
        }
    }

    final void notifyError() {
        for (TaskListener<T> listener : listeners) {
            listener.onError(error);
        }
    }

    final void notifyTimeout() {
        for (TaskListener<T> listener : listeners) {
            listener.onTimeout();
        }
    }

    final void notifyCancel() {
        for (TaskListener<T> listener : listeners) {
            listener.onCancel();
        }
    }

    final void notifyComplete() {
        for (TaskListener<T> listener : listeners) {
            // onComplete receives the final state code, such as -1000, 1, -100 or -200, and the
            // last stored result, which is null if none was set.
            listener.onComplete(state, result);
        }
    }

    /**
     * 通过call方法调用具体业务方法,doTask是需要覆盖的业务方法逻辑核心 提交任务后就会自动回调call()方法，就自动执行doTask()方法。
     *
     * @see TaskManager#submit(AbstractTask)
     */
    @Override
    public final Void call() {
        // The -1 check makes call() one-shot: running the same task again does nothing.
        if (state == -1) {
            state = -2;
            notifyStart();
            if (timeoutMillis > 0) {
                // If nothing has finished the task when this delayed post runs, the state is still
                // -2 and TaskStateRunnable reports it as a timeout.
                handler.postDelayed(dispatcher, timeoutMillis);
            }
            // call方法中会调用doTask()，子类不同doTask()逻辑也不同
            T result = doTask();
            // A null return does not finish the task; it stays started until success, error,
            // timeout or cancel is called elsewhere, or until the timeout fires. Example: doTask
            // returns "ok", which gives success("ok", true), state -1000, then onSuccess("ok") and
            // onComplete(-1000, "ok").
            if (result != null) {
                success(result);
            }
        }
        return null;
    }

    /**
     * 设置任务取消状态并分发
     */
    public synchronized void cancel() {
        // Only a started task with cancelable set can be cancelled; a waiting task (-1) ignores
        // cancel and still runs when called.
        if (cancelable && state == -2) {
            state = -200;
            handler.post(dispatcher);
        }
    }

    /**
     * 清除任务监听
     */
    public void clearTaskListener() {
        // listeners is a CopyOnWriteArrayList, so a notify loop that is already iterating keeps
        // its snapshot and still reaches every listener it started with.
        listeners.clear();
    }

    /**
     * 任务业务方法，异步执行且有返回值，是需要重写的业务逻辑方法
     */
    public abstract T doTask();

    /**
     * 设置错误异常
     */
    public synchronized void error(Exception exception) {
        // The exception is kept for notifyError; calls made after the task has left state -2 are
        // dropped.
        if (state == -2) {
            error = exception;
            state = 1;
            handler.post(dispatcher);
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * 移除任务监听
     */
    public void removeTaskListener(TaskListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * 设置任务状态是否可取消
     */
    public void setCancelable(boolean value) {
        cancelable = value;
    }

    /**
     * 设置超时时长
     */
    public void setTimeout(int value) {
        // Takes effect only if set before call() arms the delay, or for the rearm that follows a
        // partial success.
        timeoutMillis = value;
    }

    /**
     * 设置任务成功并给出最终执行结果
     */
    public void success(T result) {
        success(result, true);
    }

    /**
     * 设置任务成功并给出结果（可表明是否最终结果）
     */
    public synchronized void success(T result, boolean done) {
        // done=false records a partial result (state 0). The dispatcher then reports onSuccess,
        // sets the state back to -2 and restarts the timeout, so more results can follow. Until
        // that dispatch runs, a further success call sees state 0 and is ignored.
        if (state == -2) {
            this.result = result;
            state = done ? -1000 : 0;
            handler.post(dispatcher);
        }
    }

    /**
     * 添加任务监听者
     */
    public void addTaskListener(TaskListener<T> listener) {
        // Adding the same listener twice appends it twice, so it is notified twice.
        listeners.add(listener);
    }

    /**
     * 超时操作
     */
    public synchronized void timeout() {
        // Same effect as the automatic timeout, except that the dispatch is posted at once.
        if (state == -2) {
            state = -100;
            handler.post(dispatcher);
        }
    }
}
