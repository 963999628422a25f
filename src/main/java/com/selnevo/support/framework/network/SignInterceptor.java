/*
 * Rewrites each outgoing request so that its parameters travel together with a signature.
 * Parameters are gathered into one map: first every ParamSource's extra params, then the URL
 * query, then, for POST form bodies, the form fields. A query or form parameter is kept only if
 * every source accepts it. The map is signed by UrlSecurity.sign and stored under "sig". The map
 * then replaces a form body, is appended to a multipart body, or is written back into the URL
 * query, and User-Agent is set from AppInfoManager.
 */
package com.selnevo.support.framework.network;

import android.util.Log;

import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.jni.UrlSecurity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {
    private static class InterceptorHolder {
        private static final SignInterceptor interceptor = new SignInterceptor();
    }

    public static SignInterceptor getInstance() {
        return InterceptorHolder.interceptor;
    }

    /**
     * getExtraParams supplies parameters added to every request; null adds nothing. acceptParam
     * can veto a query or form parameter, and one refusal drops it.
     */
    public interface ParamSource {
        Map<String, String> getExtraParams();

        boolean acceptParam(String name, String value);
    }

    private List<ParamSource> paramSources;

    private SignInterceptor() {
    }

    private boolean debug = false;
    private String secret = "";

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Null sources are ignored. With no sources, every parameter is accepted and no extra ones are
     * added.
     */
    public void addParamSource(ParamSource source) {
        if (paramSources == null) {
            paramSources = new ArrayList<ParamSource>();
        }

        if (source != null) {
            paramSources.add(source);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Later puts win on a duplicate key, so extra params lose to query params and query params
        // lose to form fields. For example, extra t=5, URL ?a=1 and form a=3 give {t=5, a=3}.
        Map<String, String> paramsMap = new HashMap<>();

        if (paramSources != null && paramSources.size() > 0) {
            // The count is fixed before the loop, so sources added meanwhile are not consulted in
            // this call.
            int count = paramSources.size();
            for (int i = 0; i < count; i++) {
                if (i < paramSources.size()) {
                    Map<String, String> extraParams = paramSources.get(i).getExtraParams();
                    if (extraParams != null) {
                        paramsMap.putAll(extraParams);
                    }
                }
            }
        }

        if (debug) {
            Log.i("amaze_query", "url: " + originalRequest.url().toString());
        }

        HttpUrl.Builder uriBuilder = originalRequest.url().newBuilder();
        for (String key : originalRequest.url().queryParameterNames()) {
            // queryParameter returns only the first value, so a repeated name collapses to one
            // entry.
            String value = originalRequest.url().queryParameter(key);
            if (debug) {
                Log.i("amaze_query", "query: " + key + "=" + value);
            }

            boolean accept = true;
            if (paramSources != null && paramSources.size() > 0) {
                int count = paramSources.size();
                for (int i = 0; i < count; i++) {
                    if (i < paramSources.size()) {
                        if (!paramSources.get(i).acceptParam(key, value)) {
                            accept = false;
                            break;
                        }
                    }
                }
            }

            if (accept) {
                paramsMap.put(key, value);
            }

            // Each query parameter is stripped from the URL whether or not it was accepted.
            // Rejected ones leave the request entirely, and accepted ones return only through the
            // map, which for a POST form means moving into the body.
            uriBuilder.removeAllQueryParameters(key);
        }

        if (originalRequest.method() != null && originalRequest.method().equals("POST")) {
            RequestBody oldRequestBody = originalRequest.body();
            if (oldRequestBody != null && oldRequestBody instanceof FormBody) {
                FormBody formRequestBody = (FormBody) oldRequestBody;
                for (int i = 0; i < formRequestBody.size(); i++) {
                    String key = formRequestBody.name(i);
                    String value = formRequestBody.value(i);

                    boolean accept = true;
                    if (paramSources != null && paramSources.size() > 0) {
                        int count = paramSources.size();
                        for (int j = 0; j < count; j++) {
                            if (j < paramSources.size()) {
                                if (!paramSources.get(j).acceptParam(key, value)) {
                                    accept = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (accept) {
                        paramsMap.put(key, value);
                    }
                }
            }
        }

        // The signature is computed before sig is added to the map, so it covers every other
        // parameter but not itself.
        String sig = UrlSecurity.sign(paramsMap, secret, debug);
        if (debug) {
            Log.i("amaze_query", "sig: " + sig);
        }

        paramsMap.put("sig", sig);

        Request.Builder requestBuilder = originalRequest.newBuilder();

        if (originalRequest.method() != null && originalRequest.method().equals("POST")) {
            RequestBody oldRequestBody = originalRequest.body();
            // A POST with no body, or an empty one without a content type, is treated as an empty
            // form so that the parameters and sig still go into a body.
            if (oldRequestBody == null || (oldRequestBody.contentType() == null && oldRequestBody.contentLength() == 0)) {
                oldRequestBody = new FormBody.Builder().build();
            }

            // other body types are posted unchanged
            RequestBody newRequestBody = oldRequestBody;
            if (oldRequestBody instanceof FormBody) {
                // The new form holds only the map's entries, in HashMap order. The original field
                // order is lost, and rejected fields are gone.
                FormBody.Builder requestBodyBuilder = new FormBody.Builder();
                Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    requestBodyBuilder.add(entry.getKey(), entry.getValue());
                }
                newRequestBody = requestBodyBuilder.build();
            } else if (oldRequestBody instanceof MultipartBody) {
                List<MultipartBody.Part> parts = new ArrayList<>();
                for (int i = 0; i < ((MultipartBody) oldRequestBody).size(); i++) {
                    parts.add(((MultipartBody) oldRequestBody).part(i));
                }

                // The original parts are kept and the parameters are appended as form-data parts.
                // The type is set to multipart/form-data whatever the original subtype was.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MediaType.parse("multipart/form-data"));
                for (int i = 0; i < parts.size(); i++) {
                    builder.addPart(parts.get(i));
                }

                Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                newRequestBody = builder.build();
            } else {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    uriBuilder.setQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            requestBuilder.post(newRequestBody);
        } else {
            // Non-POST methods carry every parameter, including sig, in the query string.
            // setQueryParameter replaces any value with the same name.
            Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                uriBuilder.setQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        // The rebuilt URL is applied for every method, so query parameters moved into a form or
        // multipart body do not also stay in the URL.
        Request request = requestBuilder.header("User-Agent", AppInfoManager.getInstance().getUserAgent())
                .url(uriBuilder.build())
                .build();

        return chain.proceed(request);
    }
}
