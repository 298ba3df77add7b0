// Stand-in for the mobile-ads SDK's background executors.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Two executors on daemon threads (threads are made only when work arrives). */
public final class q90 {
    public static final Executor a = daemonPool("ads-bg-a");
    public static final Executor b = daemonPool("ads-bg-b");

    private q90() {
    }

    private static ExecutorService daemonPool(String name) {
        return Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }
}
