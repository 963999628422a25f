/*
 * Runs a batch of Runnables one after another on a pool thread and reports progress to a listener
 * through a Handler. Tasks can be enqueued only while no batch is running. start then empties the
 * queue, sends a start and an end message around each task and a queue-empty message at the end,
 * and then clears the running flag so a new batch can be built.
 */
package com.selnevo.support.framework.threading;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;


import java.util.LinkedList;
import java.util.Queue;

public class TaskQueue {
    private static volatile TaskQueue instance;

    /**
     * Volatile because the pool thread clears it while other threads read it through isRunning.
     */
    private volatile boolean running = false;
    private Queue<Runnable> queue;
    private Handler handler;

    public interface TaskQueueListener {
        void onQueueEmpty();
        void onTaskStart(Runnable task);
        void onTaskEnd(Runnable task);
    }

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }

        return instance;
    }

    private TaskQueue() {
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Returns false while a batch runs. Otherwise the queue is created on first use and the task
     * is appended.
     */
    public synchronized boolean enqueue(Runnable r) {
        if (isRunning()) {
            return false;
        } else {
            if (queue == null) {
                queue = new LinkedList<Runnable>();
            }

            return queue.add(r);
        }
    }

    /**
     * Returns false when a batch is already running or nothing was enqueued, and in that case the
     * listener is not used.
     */
    public synchronized boolean start(@NonNull final TaskQueueListener listener) {
        if (isRunning() || queue == null || queue.size() == 0) {
            return false;
        } else {
            running = true;
            // new Handler() binds to the calling thread's Looper, so start must be called from a
            // thread with a Looper, and listener callbacks run on that thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Message codes: 1 is task start, 2 is task end, 3 is queue empty; each task
                    // is carried in obj.
                    switch (msg.what) {
                        case 1:
                            listener.onTaskStart((Runnable) msg.obj);
                            break;
                        case 2:
                            listener.onTaskEnd((Runnable) msg.obj);
                            break;
                        case 3:
                            listener.onQueueEmpty();
                            break;
                    }
                    super.handleMessage(msg);
                }
            };

            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    // poll removes each task as it runs, so when the loop ends the queue is empty
                    // and ready to be reused for the next batch.
                    for (Runnable task = queue.poll(); task != null; task = queue.poll()) {
                        Message msg = handler.obtainMessage(1, task);
                        handler.sendMessage(msg);

                        task.run();

                        msg = handler.obtainMessage(2, task);
                        handler.sendMessage(msg);
                    }

                    handler.sendEmptyMessage(3);
                    // The flag drops only after every task has run and the final message has been
                    // queued.
                    running = false;
                }
            });

            return true;
        }
    }
}
