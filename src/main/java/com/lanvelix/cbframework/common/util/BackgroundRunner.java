package com.lanvelix.cbframework.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务交给主线程(界面线程)执行：页面回调、WebView与键盘操作都须在主线程进行。
 */
public class BackgroundRunner {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行：当前已是主线程时立即执行，否则投递到主线程
     */
    public static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * 延迟delay毫秒后在主线程执行
     */
    public static void executeDelayed(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    /**
     * 投递到主线程消息队列，总是排队执行
     */
    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }
}
