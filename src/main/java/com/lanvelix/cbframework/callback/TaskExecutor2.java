/*
 * Thin wrapper that hands a task to its ExecutorService, which runs the task's call(). The
 * returned UUID is newly generated and separate from the task's taskId.
 */
package com.lanvelix.cbframework.callback;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * 任务执行器
 */
public class TaskExecutor2 {

    public ExecutorService executorService;

    public TaskExecutor2(ExecutorService executorService){
        this.executorService= executorService;
    }

    public UUID submitTask(AbstractTask<?> abstractTask) {
        executorService.submit(abstractTask);
        return UUID.randomUUID();
    }
}
