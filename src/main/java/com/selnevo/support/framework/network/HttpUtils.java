/*
 * Turns Retrofit results into either a success value or a displayable error text, and also offers
 * gzip compression and connectivity checks. A ResponseCallback passes a parsed ResponseData body
 * to onSuccess or onError, based on the body's success flag and isMessageCode. A missing body or a
 * transport failure becomes a Chinese or English text chosen through AppInfoManager.isChinese.
 * ListenerCallback forwards both outcomes to a ResultListener.
 */
package com.selnevo.support.framework.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.framework.model.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpUtils {
    /**
     * Encodes the string with the platform default charset and returns null if an IOException
     * occurs. The gzip stream is closed before toByteArray so that its trailer is included in the
     * result.
     */
    public static byte[] gzip(String str) {
        byte[] compressed = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.close();
            compressed = out.toByteArray();
            out.close();
        } catch (IOException e) {
            compressed = null;
        }
        return compressed;
    }

    public static String getNetworkErrorMessage(Throwable t) {
        if (AppInfoManager.getInstance().isChinese()) {
            return "无法连接网络";
        }
        return "Connection failed";
    }

    /**
     * Codes 400 to 599 get the code appended in parentheses, so 503 gives "Server busy(503)". Any
     * other code, such as a 2xx whose body was null, gives the text without a code.
     */
    public static String getHttpErrorMessage(Response response) {
        if (response.code() >= 400 && response.code() < 500) {
            if (AppInfoManager.getInstance().isChinese()) {
                return "服务器繁忙(" + response.code() + ")";
            }
            return "Server busy(" + response.code() + ")";
        } else if (response.code() >= 500 && response.code() < 600) {
            if (AppInfoManager.getInstance().isChinese()) {
                return "服务器繁忙(" + response.code() + ")";
            }
            return "Server busy(" + response.code() + ")";
        }

        if (AppInfoManager.getInstance().isChinese()) {
            return "服务器繁忙";
        }
        return "Server busy";
    }

    /**
     * True only when the active network reports type Wi-Fi. A null context, no ConnectivityManager
     * or no active network all give false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    /**
     * Makes the same lookups as isWifiConnected, but accepts any active network whose NetworkInfo
     * reports isAvailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }

        return false;
    }

    public interface ResultListener<T> {
        void onSuccess(T obj);
        void onError(String msg);
    }

    public abstract static class ResponseCallback<T> implements Callback<ResponseData<T>> {
        public abstract void onSuccess(T obj);
        public abstract void onError(String msg);
        public abstract boolean isMessageCode(int code);

        @Override
        public void onResponse(Call<ResponseData<T>> call, Response<ResponseData<T>> response) {
            // Retrofit's body() is null when the HTTP status is not 2xx, and can also be null for
            // an empty 2xx reply. Both cases end in the status-based message.
            if (response.body() != null) {
                if (response.body().isSuccessful()) {
                    onSuccess(response.body().getData());
                } else {
                    // A failure code that isMessageCode rejects still counts as success, and the
                    // body's data goes to onSuccess.
                    if (!isMessageCode(response.body().getCode())) {
                        onSuccess(response.body().getData());
                    } else {
                        onError(response.body().getMsg());
                    }
                }
            } else {
                onError(getHttpErrorMessage(response));
            }
        }

        @Override
        public void onFailure(Call<ResponseData<T>> call, Throwable t) {
            // Transport-level failures, such as having no connection, arrive here rather than in
            // onResponse.
            onError(getNetworkErrorMessage(t));
        }
    }

    /**
     * Forwards both outcomes to a ResultListener. A null listener turns both into no-ops.
     */
    public static class ListenerCallback<T> extends ResponseCallback<T> {
        private ResultListener<T> listener;
        public ListenerCallback(ResultListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(T obj) {
            if (listener != null) {
                listener.onSuccess(obj);
            }
        }

        @Override
        public void onError(String msg) {
            if (listener != null) {
                listener.onError(msg);
            }
        }

        @Override
        public boolean isMessageCode(int code) {
            // Every code counts as a message code, so any body whose isSuccessful is false reaches
            // onError with the body's message.
            return true;
        }
    }
}
