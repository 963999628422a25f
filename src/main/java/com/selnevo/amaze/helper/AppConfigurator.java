/*
 * Adds app-specific hooks to the shared networking singletons. A param source attaches the current
 * access token to signed requests, and Gson type adapters serialize three Realm proxy classes with
 * the app's own serializers. MainApplication calls configure during startup, and
 * getRetrofitBuilder hands out builders from the same RetrofitFactory.
 */
package com.selnevo.amaze.helper;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.selnevo.amaze.model.serializer.TabJsonSerializer;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.model.user.UserInfoSerializer;
import com.selnevo.amaze.model.user.UserSerializer;
import com.selnevo.support.framework.network.RetrofitFactory;
import com.selnevo.support.framework.network.SignInterceptor;

import io.realm.TabRealmProxy;
import io.realm.UserInfoRealmProxy;
import io.realm.UserRealmProxy;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class AppConfigurator {

    public static void configure() {
        SignInterceptor.getInstance().addParamSource(new SignInterceptor.ParamSource() {
            @Override
            public Map<String, String> getExtraParams() {
                Map<String, String> params = new HashMap<>();
                // The token is read on every getExtraParams call, so a login or logout affects
                // later requests without registering the source again.
                String token = AccountManager.getInstance().getAccessToken();

                // A null or empty token adds no access_token entry, and the map comes back empty.
                if (!TextUtils.isEmpty(token)) {
                    params.put("access_token", token);
                }
                return params;
            }

            @Override
            public boolean acceptParam(String key, String value) {
                // Returning true accepts every key and value, so this source filters out nothing.
                return true;
            }
        });
        RetrofitFactory.getInstance().addConfigurator(new RetrofitFactory.GsonConfigurator() {
            @Override
            public GsonBuilder configure(GsonBuilder gsonBuilder) {
                // Values of UserRealmProxy, UserInfoRealmProxy and TabRealmProxy are converted by
                // these app serializers instead of Gson's reflection.
                return gsonBuilder.registerTypeAdapter(UserRealmProxy.class, new UserSerializer())
                        .registerTypeAdapter(UserInfoRealmProxy.class, new UserInfoSerializer())
                        .registerTypeAdapter(TabRealmProxy.class, new TabJsonSerializer());
            }
        });
    }

    public static Retrofit.Builder getRetrofitBuilder() {
        return RetrofitFactory.getInstance().newRetrofitBuilder();
    }

}
