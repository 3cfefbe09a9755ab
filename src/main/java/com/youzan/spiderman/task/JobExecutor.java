/*
 * Shared runner for Job tasks on a cached thread pool, so submitted jobs run concurrently on
 * threads made or reused as needed.
 */
package com.youzan.spiderman.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JobExecutor {
    public static         JobExecutor    instance;
    public                ExecutorService executor;

    public JobExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public static JobExecutor getInstance() {
        if (instance == null) {
            instance = new JobExecutor();
        }
        return instance;
    }

    public void execute(Job job) {
        executor.execute(job);
    }
}
