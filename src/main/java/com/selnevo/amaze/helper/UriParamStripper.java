package com.selnevo.amaze.helper;

import android.net.Uri;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

import okhttp3.HttpUrl;

/**
 * Cache key factory that drops the "t" and "k" query parameters, so the same
 * image requested with different values of them shares one cache entry.
 */
public class UriParamStripper extends DefaultCacheKeyFactory {

    /**
     * volatile makes double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile UriParamStripper instance;

    public static UriParamStripper getInstance() {
        if (instance == null) {
            synchronized (UriParamStripper.class) {
                if (instance == null) {
                    instance = new UriParamStripper();
                }
            }
        }
        return instance;
    }

    private UriParamStripper() {

    }

    @Override
    public Uri getCacheKeySourceUri(Uri uri) {
        final HttpUrl httpUrl = HttpUrl.parse(uri.toString());
        if (httpUrl == null) {
            return uri;
        }
        // The URI is rebuilt only when "t" or "k" is present. For example, ...a.jpg?t=1&w=2
        // becomes ...a.jpg?w=2; any other URI is returned as is.
        if (httpUrl.queryParameter("t") != null || httpUrl.queryParameter("k") != null) {
            String finalUrl = httpUrl.newBuilder()
                    .removeAllQueryParameters("k")
                    .removeAllQueryParameters("t")
                    .build()
                    .toString();
            return Uri.parse(finalUrl);
        }
        return uri;
    }

}
