/*
 * Produces Retrofit builders whose OkHttp client and Gson converter share one app-wide setup. The
 * singleton holds the Gson configurators registered through addConfigurator, plus an interceptor
 * list. Each createRetrofitBuilder call builds a new client and a new Gson from the current lists,
 * so a registration only affects builders made after it. The returned builder has no base URL, and
 * the caller must set one before build.
 */
package com.selnevo.support.framework.network;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    /**
     * Holder-class singleton: the instance is made when getInstance first loads this class, and
     * JVM class initialization runs that only once.
     */
    private static class APIFactoryHolder {
        private static final RetrofitFactory instance = new RetrofitFactory();
    }

    public static RetrofitFactory getInstance() {
        return APIFactoryHolder.instance;
    }

    private List<GsonConfigurator> configurators;
    private List<Interceptor> interceptors;

    private RetrofitFactory() {
        configurators = new ArrayList<>();
        interceptors = new ArrayList<>();
    }

    public RetrofitFactory addConfigurator(GsonConfigurator configurator) {
        configurators.add(configurator);
        return this;
    }

    public Retrofit.Builder newRetrofitBuilder() {
        return createRetrofitBuilder(true);
    }

    public Retrofit.Builder createRetrofitBuilder(boolean useExtraParams) {
        // Interceptors run in the order they are added. The ServerSetting one runs first, then
        // signing, then the registered list, so the signer sees each request after ServerSetting's
        // changes.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(ServerSetting.INTERCEPTOR);
        if (useExtraParams) {
            builder.addInterceptor(SignInterceptor.getInstance());
        }

        for (int i = 0; i < interceptors.size(); i++) {
            builder.addInterceptor(interceptors.get(i));
        }

        OkHttpClient client = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(client)
                .addConverterFactory(GsonConverterFactory.create(createGson()));

        return retrofitBuilder;
    }

    public interface GsonConfigurator {
        GsonBuilder configure(GsonBuilder builder);
    }

    public Gson createGson() {
        GsonBuilder builder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Fields declared by RealmObject are left out when writing and reading JSON.
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });

        for (int i = 0; i < configurators.size(); i++) {
            // Each configurator receives the builder returned by the one before it and must return
            // a builder. Its result replaces the builder used by the next configurator and by
            // create().
            builder = configurators.get(i).configure(builder);
        }

        return builder.create();
    }
}
