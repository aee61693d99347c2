/*
 * Runs callables and runnables on one shared static pool of ten threads. The Callable overload
 * returns a Future for its String result.
 */
package com.lanvelix.newmobilebank.common.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程管理类
 */
public class ThreadUtil {

    private static ExecutorService eService = Executors.newFixedThreadPool(10);

    private ThreadUtil() {
    }

    public static Future<String> run(Callable<String> callable) {

        return eService.submit(callable);
    }

    public static void run(Runnable runable) {
        eService.execute(runable);
    }

    /**
     * shutdownNow interrupts running work, and the pool is never recreated, so the executor
     * rejects later run calls.
     */
    public static void shutdown() {
        if (eService != null) {
            eService.shutdownNow();
        }
    }
}
