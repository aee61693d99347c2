/*
 * Keeps at most one stored Task per executor and runs it on ThreadManager's single pool. Task
 * wraps doRun so that isRun reads true while it executes. exeTask cancels whichever task was
 * stored before replacing it.
 */
package com.lanvelix.newmobilebank.common.util;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;

public class TaskExecutor {

    private Task task;

    public static abstract class Task implements Runnable {
        private boolean isRun;

        public boolean isRun() {
            return isRun;
        }

        private final ThreadManager.ThreadPoolProxy pool = ThreadManager.getSinglePool();

        @Override
        public void run() {
            isRun = true;
            doRun();
            isRun = false;
        }

        protected void exe() {
            pool.execute(this);
        }

        protected void cancel() {
            pool.cancel(this);
        }

        public abstract void doRun();
    }

    /**
     * Cancels the stored task and clears it, so calls after the first do nothing.
     */
    public final void destory() {
        if (null != task) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Each call cancels the stored task, stores the new one and runs it, so destory cancels
     * the latest task.
     */
    public void exeTask(final Task task) {
        if (null != this.task) {
            this.task.cancel();
        }
        this.task = task;

        task.exe();
    }

}
