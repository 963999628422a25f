/*
 * Runnable whose onStart and onFinish CallbackThreadPool posts to its Handler.
 */
package com.selnevo.support.framework.threading;

public interface LifecycleTask extends Runnable {
    void onStart();
    void onFinish();
}
