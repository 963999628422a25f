/*
 * Shared executors for the process. execute sends tasks to a cached CallbackThreadPool with a
 * 60-second keep-alive. Its Handler binds to the Looper of whichever thread first loads this
 * class.
 */
package com.selnevo.support.framework.threading;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static CallbackThreadPool cachedPool = CallbackThreadPool.newCached(new Handler(), 60);
    private static CallbackThreadPool fixedPool = CallbackThreadPool.newFixed(new Handler(), 4);
    private static ExecutorService threadPool = Executors.newCachedThreadPool();


    public static void execute(Runnable runnable) {
        cachedPool.execute(runnable);
    }

    public static ExecutorService getExecutorService() {
        return threadPool;
    }
}
