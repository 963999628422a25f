/*
 * ThreadPoolExecutor that reports the start and end of LifecycleTask instances by posting onStart
 * and onFinish to a Handler. Those callbacks run on the Handler's thread, while run itself
 * executes on a pool thread. The factory methods give either a cached pool with unbounded threads
 * and a direct hand-off queue, or a fixed pool with an unbounded queue.
 */
package com.selnevo.support.framework.threading;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CallbackThreadPool extends ThreadPoolExecutor {
    private Handler handler;

    public static CallbackThreadPool newCached(Handler handler, long keepAliveSecond) {
        return new CallbackThreadPool(handler, 0, Integer.MAX_VALUE,
                keepAliveSecond, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public static CallbackThreadPool newFixed(Handler handler, int nThread) {
        return new CallbackThreadPool(handler, nThread, nThread,
                0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public CallbackThreadPool(Handler handler, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.handler = handler;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // Only tasks passed to execute directly keep their type; submit wraps them in a
        // FutureTask, so no hooks fire. Because posting is asynchronous, onStart may run after run
        // has begun.
        if (r instanceof LifecycleTask && handler != null) {
            final LifecycleTask task = (LifecycleTask) r;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    task.onStart();
                }
            });
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Posted even when run threw, since afterExecute still runs; onFinish is not told whether
        // the task failed.
        if (r instanceof LifecycleTask && handler != null) {
            final LifecycleTask task = (LifecycleTask) r;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    task.onFinish();
                }
            });
        }
    }

}
