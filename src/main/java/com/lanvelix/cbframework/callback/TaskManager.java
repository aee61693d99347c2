/*
 * Enum singleton that holds two maps: executor name to TaskExecutor2, seeded with "default", and
 * task id to task. submit looks up the named executor, queues the task there, then records the
 * task under its taskId. TaskStateRunnable removes the entry once the task's final state has been
 * dispatched.
 */
package com.lanvelix.cbframework.callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * 任务管理器， 其enum（单例）会通过enum类中的无参构造函数初始化自身， 添加一个default执行器，并传入线程池创建一个任务执行器 单例模式 饿汉式
 */
public enum TaskManager {

    INSTANCE;

    /**
     * map存储了执行器名字和执行器的对应关系
     */
    private Map<String, TaskExecutor2> executors = new ConcurrentHashMap<String, TaskExecutor2>();

    /**
     * task池
     */
    private Map<String, AbstractTask<?>> tasks = new ConcurrentHashMap<String, AbstractTask<?>>();

    /**
     * 构造方法会添加一个使用固定大小线程池的default执行器
     */
    private TaskManager() {
        // The default executor runs at most three tasks at a time on a fixed pool.
        putExecutor("default", new TaskExecutor2(Executors.newFixedThreadPool(3)));
    }

    /**
     * 提交任务
     */
    public static String submit(AbstractTask<?> task) {
        submit("default", task);
        return task.getTaskId();
    }

    /**
     * 提交任务的固定写法，先传入ThreadPool的执行者，再传入要执行的task
     *
     * @param executorName 执行器名字
     */
    public static String submit(String executorName, AbstractTask<?> task) {
        // An unknown executor name yields null here and throws NullPointerException before the
        // task is recorded.
        INSTANCE.executors.get(executorName).submitTask(task);
        INSTANCE.tasks.put(task.getTaskId(), task);
        return task.getTaskId();
    }

    /**
     * 移除任务
     */
    public static void removeTask(String taskId) {
        INSTANCE.tasks.remove(taskId);
    }

    /**
     * 添加执行器
     */
    public static void addExecutor(String name, TaskExecutor2 executor) {
        INSTANCE.putExecutor(name, executor);
    }

    private void putExecutor(String name, TaskExecutor2 executor) {
        executors.put(name, executor);
    }
}
