package com.selnevo.amaze;

import android.app.Application;
import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.selnevo.support.framework.network.HttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the manifest names it (MainApplication), with the API server replacement
 * running in-process and the amaze.server setting pointing the app's requests at it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTestBase {
    protected static ApiServer server;

    protected Application app;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, new File("stubs/backend/sample-data.json"));
            System.setProperty("amaze.server", server.getBaseUrl());
        }
        // Fresco's SoLoader cannot find native libraries on the host; its test mode skips them.
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done says so, while the server answers on its own threads. */
    protected static void await(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!done.call()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A listener that keeps what it was given; await() waits for it. */
    public static class Result<T> implements HttpUtils.ResultListener<T> {
        public T value;
        public String error;
        public boolean done;

        @Override
        public void onSuccess(T obj) {
            value = obj;
            done = true;
        }

        @Override
        public void onError(String msg) {
            error = msg;
            done = true;
        }
    }

    protected static <T> Result<T> await(final Result<T> result) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.done;
            }
        });
        return result;
    }
}
