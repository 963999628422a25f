/*
 * Sets up process-wide services once at startup: crash reporting, the context used by analytics
 * events, request-signing and Gson hooks, an image pipeline with its own disk cache, video and
 * download managers, and the cached user and settings state. The order matters. EventFactory gets
 * its context before any event is created, and this object registers itself so onVideoEvent
 * receives VideoEvent posts and pauses or resumes playback. The launch event is sent three seconds
 * later. Default channel tabs, URI interceptors and the crash user id are handed to TaskQueue
 * instead of being run inline.
 */
package com.selnevo.amaze;

import android.os.Handler;
import android.text.TextUtils;

import com.squareup.otto.Subscribe;
import com.crashlytics.android.Crashlytics;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.selnevo.amaze.event.VideoEvent;
import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.helper.UriParamStripper;
import com.selnevo.amaze.model.common.GuideSettings;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.index.router.IndexUriRouter;
import com.selnevo.amaze.module.play.route.AmazeSchemeHandler;
import com.selnevo.support.framework.BaseApplication;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.framework.threading.TaskQueue;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.video.VideoManager;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import okhttp3.OkHttpClient;

public class MainApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the base application's own setup has finished before these
        // services start.
        initServices();
    }

    public void initServices() {

        Fabric.with(this, new Crashlytics());
        // Must come before any EventFactory.createEvent call, because each event takes this static
        // context when it is built; the delayed launch event below depends on it.
        EventFactory.setAppContext(this);
        AppInfoManager.getInstance().setChannel("shafa");
        // Registers the access-token param source and the Gson type adapters on the shared network
        // factories before init(...) below sets up the API endpoints.
        AppConfigurator.configure();

        DiskCacheConfig imagePipeConfig;
        OkHttpClient client = new OkHttpClient();
        // The disk cache is kept under the app dir's tmp folder and capped at 134217728 bytes (128
        // MiB), dropping to 16 MiB when disk space is low and 4 MiB when it is very low.
        imagePipeConfig = DiskCacheConfig
                .newBuilder(this)
                .setBaseDirectoryName("caches")
                .setBaseDirectoryPath(new File(FileUtils.getAppDir()+"/tmp"))
                .setMaxCacheSize(134217728L)
                .setMaxCacheSizeOnLowDiskSpace(16777216L)
                .setMaxCacheSizeOnVeryLowDiskSpace(4194304L)
                .build();

        // Images are fetched through the OkHttp client above, and UriParamStripper builds their
        // cache keys.
        Fresco.initialize(this,
                OkHttpImagePipelineConfigFactory
                        .newBuilder(this, client)
                        .setCacheKeyFactory(UriParamStripper.getInstance())
                        .setMainDiskCacheConfig(imagePipeConfig)
                        .build());

        init("amaze", "1.0.0", false, null, "https://api.service.example/", "https://statistics.service.example/");
        VideoManager.getInstance().init(this);
        DownloadManager.getInstance().init(this);
        // This registration lets the @Subscribe method onVideoEvent receive VideoEvent posts.
        getAppComponent().register(this);
        AccountManager.getInstance().loadCachedUser();
        SettingManager.getInstance().initDefaultSettings();
        GuideSettings.getInstance().initDefaults();
        // The Handler is created in onCreate, so it is bound to the main looper, and the launch
        // event runs there about 3000 ms after startup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventFactory.createEvent("launch").send();
            }
        }, 3000);
        TaskQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                ChannelRepository.getInstance().initDefaultTab();
                registerInterceptor(new IndexUriRouter());
                registerInterceptor(new AmazeSchemeHandler());

                // The crash reports get a user identifier only when a non-empty guid is already
                // available at this point.
                if (!TextUtils.isEmpty(CommonManager.getInstance().getGuid())) {
                    Crashlytics.setUserIdentifier(CommonManager.getInstance().getGuid());
                }
            }
        });
    }

    @Subscribe
    public void onVideoEvent(VideoEvent videoEvent) {
        // Type 2 pauses the holder and type 1 resumes it at the event's seek position in
        // milliseconds; any other type is ignored.
        if (videoEvent.getType() == 2) {
            VideoManager.getInstance().pause(videoEvent.getHolder());
        } else if (videoEvent.getType() == 1) {
            VideoManager.getInstance().resume(videoEvent.getHolder(), videoEvent.getSeekMSec());
        }
    }

}
