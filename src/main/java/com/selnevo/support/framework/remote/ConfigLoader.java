/*
 * Keeps a JSON configuration in memory and refreshes it from a remote server. init seeds it from a
 * local cache file, or from a fallback file if there is no cache, and then starts a refresh. load
 * downloads on a pooled thread, trying file names from the most to the least version-specific. It
 * sends conditional headers taken from the cached ETag and Last-Modified values. On a successful
 * body it replaces the config and rewrites the cache file with those values embedded, so they
 * survive restarts. init must run before load, because load and buildUrl read configName, version
 * and devMode.
 */
package com.selnevo.support.framework.remote;

import android.os.Handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.framework.threading.ThreadPools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import okhttp3.Interceptor;
import com.selnevo.support.framework.network.ServerSetting;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigLoader {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed loader
     * to every thread.
     */
    private static volatile ConfigLoader instance;

    public static ConfigLoader getInstance() {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null)
                    instance = new ConfigLoader();
            }
        }
        return instance;
    }

    public interface OnLoadedListener {
        void onLoaded();
    }

    private RemoteService service;
    private boolean devMode;
    private String configName, version;
    /**
     * Written by init and by load's worker thread, and read by the interceptor at request time.
     * After a download it is a freshly parsed object.
     */
    private JsonObject config;

    private ConfigLoader() {
    }

    public void init(String configName, String version, boolean devMode, String defaultConfigFilePath) {
        this.configName = configName;
        this.version = version;
        this.devMode = devMode;
        // The cache file wins; defaultConfigFilePath is read only when no cache exists yet.
        File file = new File(getLocalConfigPath());
        if (!file.exists() && defaultConfigFilePath != null) {
            file = new File(defaultConfigFilePath);
        }

        // Starts empty, so a missing file, unreadable JSON or a non-object root all leave an empty
        // config rather than null, because parse errors are swallowed.
        this.config = new JsonObject();
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(reader);
                config = element.getAsJsonObject();
            } catch (Exception ignore) {

            }
        }

        // A refresh starts right away with no listener, so init returns before the download
        // finishes.
        load(null);
    }

    public void load(final OnLoadedListener listener) {
        // The client and service are built once. Because the interceptor reads config on each
        // request, every attempt sends the latest cached validators.
        if (service == null) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

            httpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request original = chain.request();

                    // With no cached values, both headers are still added, carrying empty strings.
                    String etag = "";
                    String lastModify = "";

                    if (config != null) {
                        if (config.get("__etag") != null) {
                            etag = config.get("__etag").getAsString();
                        }

                        if (config.get("__last_modify") != null) {
                            lastModify = config.get("__last_modify").getAsString();
                        }
                    }

                    // Request customization: add conditional request headers
                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("If-None-Match", etag)
                            .addHeader("If-Modified-Since", lastModify);

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });

            // OkHttp runs application interceptors in the order they were added, so
            // ServerSetting.INTERCEPTOR sees the request after the conditional headers are set.
            OkHttpClient client = httpClientBuilder
                    .addInterceptor(ServerSetting.INTERCEPTOR)
                    .build();


            // Retrofit requires a base URL, but every call passes an absolute URL through @Url,
            // which replaces it.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://files.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            service = retrofit.create(RemoteService.class);
        }

        // Bound to the calling thread's Looper, so the listener runs on the thread that called
        // load; that thread must have a Looper.
        final Handler handler = new Handler();

        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // One attempt per version part plus one without any version: "2.1.3" gives 4
                // attempts, and a null version gives 1.
                int tries = 1;

                if (version != null) {
                    String[] parts = version.split("\\.");
                    tries += parts.length;
                }

                // Try the most specific version first, dropping one version part per attempt
                for (int i = 0; i < tries; i++) {
                    try {
                        retrofit2.Response<ResponseBody> res = service.downloadFileWithDynamicUrlAsync(buildUrl(i)).execute();
                        // A 304 means the cached copy is current. Either outcome stops the loop,
                        // while any other status or an exception moves on to the next, shorter
                        // name.
                        if (res.isSuccessful() || res.code() == 304) {
                            // Only a fresh body is parsed and cached; on a 304 the existing config
                            // and file stay unchanged.
                            if (res.code() != 304) {
                                JsonParser parser = new JsonParser();
                                JsonElement element;
                                try (ResponseBody body = res.body()) {
                                    element = parser.parse(body.charStream());
                                }
                                config = element.getAsJsonObject();
                                String etag = res.headers().get("ETag");

                                if (etag != null) {
                                    // Storing the validators inside the JSON lets the cache file
                                    // carry them, and the interceptor sends them on the next
                                    // request.
                                    config.addProperty("__etag", etag);
                                }

                                String lastModify = res.headers().get("Last-Modified");

                                if (lastModify != null) {
                                    config.addProperty("__last_modify", lastModify);
                                }

                                String content = config.toString();
                                // The old file is deleted and the whole content rewritten;
                                // getBytes uses the platform default charset.
                                FileUtils.deleteFile(getLocalConfigPath());
                                File file = new File(getLocalConfigPath());
                                file.createNewFile();
                                try (FileOutputStream stream = new FileOutputStream(file)) {
                                    stream.write(content.getBytes());
                                    stream.flush();
                                }
                            }

                            break;
                        }
                    } catch (Exception ignore) {

                    }
                }

                // The listener fires after the loop whether or not any attempt succeeded, posted
                // to the Handler's thread.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoaded();
                        }
                    });
                }
            }
        });
    }

    private String getLocalConfigPath() {
        return FileUtils.getAppDir() + "/config";
    }

    /**
     * Example: devMode false, configName "app" and version "2.1.3" give
     * config/release/app_2_1_android.json for index 1. An index equal to the part count leaves
     * just app_android.json.
     */
    private String buildUrl(int index) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://files.example/config/");
        stringBuilder.append(devMode ? "dev/" : "release/");
        stringBuilder.append(configName).append("_");

        if (version != null) {
            String[] parts = version.split("\\.");

            for (int i = 0; i < parts.length - index; i++) {
                stringBuilder.append(parts[i]).append("_");
            }
        }

        stringBuilder.append("android.json");
        return stringBuilder.toString();
    }

}
