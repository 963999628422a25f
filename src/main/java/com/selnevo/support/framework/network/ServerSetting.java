package com.selnevo.support.framework.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one place where the system property amaze.server is read. When it is set (e.g.
 * http://127.0.0.1:8089/), every request the app sends to a host it names goes to that address
 * instead, path and query kept. Unset, requests go where the code says.
 */
public class ServerSetting {
    public static HttpUrl getServer() {
        return HttpUrl.parse(System.getProperty("amaze.server", ""));
    }

    public static HttpUrl redirect(HttpUrl url) {
        HttpUrl server = getServer();
        if (server == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(redirect(request.url())).build());
        }
    };
}
