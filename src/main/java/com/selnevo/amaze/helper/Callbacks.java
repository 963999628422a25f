/*
 * Two HttpUtils response callbacks. BaseCallback logs the user out whenever the server sends
 * message code 1. ForwardingCallback passes success and error results to a listener that may be
 * null.
 */
package com.selnevo.amaze.helper;

import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.framework.network.HttpUtils;

public class Callbacks {

    public static class ForwardingCallback<T> extends BaseCallback<T> {

        private HttpUtils.ResultListener<T> callback;

        public ForwardingCallback(HttpUtils.ResultListener<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(T result) {
            // With a null listener, results and errors are dropped without any notice.
            if (callback != null)
                callback.onSuccess(result);
        }

        @Override
        public void onError(String message) {
            if (callback != null)
                callback.onError(message);
        }
    }

    public abstract static class BaseCallback<T> extends HttpUtils.ResponseCallback<T> {

        @Override
        public boolean isMessageCode(int messageCode) {
            // Code 1 triggers a logout, and every code, 1 included, gets true back.
            if (messageCode == 1) {
                AccountManager.getInstance().logout(null);
            }
            return true;
        }
    }
}
