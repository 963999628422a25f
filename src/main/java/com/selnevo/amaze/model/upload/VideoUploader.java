/*
 * Uploads video files with the Qiniu UploadManager in two steps. A token and a storage key are
 * first requested from the app API for the video id. The file is then put under that key, while
 * progress, remaining time, success or error go to an optional listener. One UploadState per task
 * is kept in two maps, by task id and by storage key, because the SDK callbacks report only the
 * key while cancel, isFinished and the cancellation signal look up by task id. A failed upload is
 * flagged like a cancel, so a later upload call with the same task id starts it again.
 */
package com.selnevo.amaze.model.upload;

import android.text.TextUtils;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.model.models.QiniuToken;
import com.selnevo.amaze.service.QiniuUploadService;
import com.selnevo.amaze.service.VideoService;
import com.selnevo.support.framework.network.ServerSetting;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;

public class VideoUploader {
    private static volatile VideoUploader instance;

    private UploadManager uploadManager;
    private VideoService videoService;
    private QiniuUploadService qiniuUploadService;

    /**
     * Entries leave tasksById only when the token step fails; tasksByKey keeps every key once it
     * is bound.
     */
    private Map<String, UploadState> tasksById = new HashMap<>();
    private Map<String, UploadState> tasksByKey = new HashMap<>();

    private VideoUploader() {
        Retrofit retrofit = AppConfigurator.getRetrofitBuilder().baseUrl("https://api.videoapp.example/").build();
        videoService = retrofit.create(VideoService.class);
        qiniuUploadService = retrofit.create(QiniuUploadService.class);
        Configuration.Builder builder = new Configuration.Builder().chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时
                .responseTimeout(60); // 服务器响应超时
        // With the amaze.server setting the uploads go to that address too.
        HttpUrl server = ServerSetting.getServer();
        // The fixed zone gets a single "host:port" entry, so a server on port 8080 yields its host
        // name followed by ":8080", and plain http is used for it.
        if (server != null) {
            builder.zone(new FixedZone(new String[]{server.host() + ":" + server.port()})).useHttps(false);
        }

        uploadManager = new UploadManager(builder.build());
    }

    public static VideoUploader getInstance() {
        if (instance == null) {
            synchronized (VideoUploader.class) {
                if (instance == null) {
                    instance = new VideoUploader();
                }
            }
        }

        return instance;
    }

    /**
     * Only sets the flag. The running upload stops when the upload manager next polls the
     * UpCancellationSignal below. An id that was never started has nothing to cancel.
     */
    public void cancel(String taskId) {
        UploadState state = tasksById.get(taskId);
        if (state != null)
        state.setCancelled(true);
    }

    public boolean isFinished(String taskId) {
        UploadState state = tasksById.get(taskId);
        return state != null ? state.isFinished() : false;
    }

    /**
     * Returns the state for a new run, or null when the task may not start. An unknown id gets a
     * fresh state stored under it. A cancelled one is reused with its flag cleared. A running or
     * already finished one yields null.
     */
    private UploadState acquireTask(String taskId) {
        UploadState state = tasksById.get(taskId);
        if (state == null) {
            // new task
            state = new UploadState();
            state.setTaskId(taskId);
            tasksById.put(taskId, state);
        }
        else {
            if (state.isCancelled()) {
                // resume a cancelled task
                state.setCancelled(false);
            }
            else {
                // task is running
                state = null;
            }
        }

        return state;
    }

    public void upload(final String filePath, String videoId, final String taskId, final VideoUploadListener listener) {
        // An empty or null videoId ends the call without reaching the listener, and no task state
        // is created.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        UploadState state =  acquireTask(taskId);
        // Null means this task id is running or finished, so a second call does nothing and the
        // listener is not told.
        if (state == null) {
            return;
        }

        qiniuUploadService.getToken(videoId).enqueue(new Callbacks.BaseCallback<QiniuToken>() {
            @Override
            public void onSuccess(QiniuToken data) {
                // Only a reply with both a key and a token starts the upload; anything else drops
                // the task, as a failed request does.
                if (data != null && data.getKey() != null && data.getToken() != null) {
                    UploadState state = tasksById.get(taskId);
                    // A failed token request of an earlier start may have dropped the task.
                    if (state == null) {
                        state = acquireTask(taskId);
                    }
                    // bind task & state & key
                    if (state != null) {
                        state.setKey(data.getKey());
                        // The completion and progress handlers get only the key, and this binding
                        // is how they find this state.
                        tasksByKey.put(data.getKey(), state);
                    }
                    // Set just before put, so the remaining-time estimate measures from the start
                    // of the file upload rather than from the token request.
                    state.setStartTime(System.currentTimeMillis());
                    uploadManager.put(filePath, data.getKey(), data.getToken(),
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    UploadState state = tasksByKey.get(key);
                                    // The state is updated before the listener runs, so a listener
                                    // that calls isFinished from onSuccess already sees true.
                                    if (state != null) {
                                        if (info.isOK()) {
                                            state.setFinished(true);
                                        }
                                        else {
                                            // mark as cancelled so the task can be started again
                                            state.setCancelled(true);
                                        }
                                    }
                                    if (listener != null) {
                                        if (info.isOK()) {
                                            listener.onSuccess(key);
                                        } else {
                                            listener.onError(info.error);
                                        }
                                    }
                                }
                            },
                            new UploadOptions(null, null, false, new UpProgressHandler() {
                                        @Override
                                        public void progress(String key, double percent) {
                                            UploadState state = tasksByKey.get(key);
                                            state.setProgress((float)percent);
                                            if (listener != null) {
                                                listener.onProgress((float) percent);
                                                long endTime = System.currentTimeMillis();
                                                long textTime = endTime - state.getStartTime();
                                                long seconds = textTime / 1000L;
                                                // Elapsed whole seconds divided by the progress
                                                // fraction, minus the elapsed time, e.g. 20 s at
                                                // 0.25 gives 80 - 20 = 60; within the first second
                                                // the elapsed value is 0 and so is the estimate.
                                                int remainingTime = (int) ((long) ((float) seconds / percent) - seconds);
                                                listener.onRemainingTime(remainingTime);
                                            }
                                        }

                                    }, new UpCancellationSignal() {
                                        @Override
                                        public boolean isCancelled() {
                                            // Looks up by task id rather than key, so
                                            // cancel(taskId) reaches the running upload without
                                            // knowing the storage key.
                                            UploadState state = tasksById.get(taskId);
                                            return state != null && state.isCancelled();
                                        }
                                    }
                            ));
                } else {
                    tasksById.remove(taskId);
                    if (listener != null) {
                        listener.onError(null);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // As for an unusable token: the task is dropped so a retry starts it anew.
                tasksById.remove(taskId);
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * onError can receive null when the token reply was unusable; onRemainingTime follows each
     * onProgress call.
     */
    public interface VideoUploadListener {
        public void onSuccess(String key);
        public void onProgress(float progress);
        public void onRemainingTime(int seconds);
        public void onError(String error);
    }
}
