/*
 * Runs every task passed to run on one shared daemon thread, one at a time in the order submitted,
 * so tasks never overlap.
 */
package com.galrarel.plancat.view.sonview.my.login;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的后台线程。
 */
public class ExecutorManager {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ExecutorManager");
        thread.setDaemon(true);
        return thread;
    });

    public static void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
