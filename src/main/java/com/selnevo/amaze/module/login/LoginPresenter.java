/*
 * Handles sign-in requests that arrive on the event bus. A request is either a phone or email plus
 * password sent to AccountManager, or a WeChat, Weibo or QQ authorization through ShareSDK whose
 * user id and token are then exchanged with AccountManager. Failures go back to the screen as a
 * LoginStatusEvent or a toast, and success posts a LoginDoneEvent, with the loading indicator from
 * LifecycleDelegate shown around the work. The loginType field is set before each authorize call
 * and read later by the shared platformListener. The handler carries ShareSDK callback work back
 * to the looper of the thread that built the presenter.
 */
package com.selnevo.amaze.module.login;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.login.event.LoginDoneEvent;
import com.selnevo.amaze.module.login.event.LoginEvent;
import com.selnevo.amaze.module.login.event.LoginStatusEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.digest.Md5Util;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.HashMap;

public class LoginPresenter extends LifecycleDelegate {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the presenter; every UI step inside platformListener goes through it.
     */
    private Handler handler;
    /**
     * Label passed to loginWithThirdParty; onComplete reads it only when authorization finishes,
     * so it holds whatever the most recent third-party request set.
     */
    private String loginType;

    public LoginPresenter(LifecycleHost host) {
        super(host);
        handler = new Handler();
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        hideLoading();
    }

    @Subscribe
    public void doLogin(LoginEvent event) {
        if (event.getType() == 0) {
            // Recorded on every attempt before validation, so invalid input is still counted.
            EventFactory.createEvent("login").putParam("type", "amaze").send();
            if (StringUtils.isDigits(event.getPhone())) {
                if (!StringUtils.isPhoneNumber(event.getPhone())) {
                    showToast(R.string.phone_error);
                } else {
                    loginWithAccount(event.getPhone(), null, event.getPassword());
                }
            } else {
                if (!StringUtils.isEmail(event.getPhone())) {
                    showToast(R.string.email_error);
                } else {
                    loginWithAccount(null, event.getPhone(), event.getPassword());
                }
            }
        } else if (event.getType() == LoginEvent.LOGIN_WEIXIN) {
            EventFactory.createEvent("login").putParam("type", "wechat").send();
            // Each third-party branch shows loading before authorize so the indicator covers the
            // whole round trip; it is cleared by a platformListener callback or by onResume.
            showLoading();
            // Must be set before authorize, because onComplete passes it to loginWithThirdParty.
            loginType = "wechat";
            Platform platform = ShareSDK.getPlatform(event.getContext(), Wechat.NAME);
            platform.setPlatformActionListener(platformListener);
            platform.authorize();
        } else if (event.getType() == LoginEvent.LOGIN_WEIBO) {
            EventFactory.createEvent("login").putParam("type", "weibo").send();
            showLoading();
            loginType = "weibo";
            Platform platform = ShareSDK.getPlatform(event.getContext(), SinaWeibo.NAME);
            platform.setPlatformActionListener(platformListener);
            platform.authorize();
        } else if (event.getType() == LoginEvent.LOGIN_QQ) {
            EventFactory.createEvent("login").putParam("type", "qq").send();
            showLoading();
            loginType = "qq";
            Platform platform = ShareSDK.getPlatform(event.getContext(), QQ.NAME);
            platform.setPlatformActionListener(platformListener);
            platform.authorize();
        }
    }

    /**
     * One of phone or mail is expected to be non-null, and a null value skips its check. Checks
     * run in the order phone, mail, password, and the first failure posts a LoginStatusEvent and
     * stops, so an invalid email with an empty password reports only email_error.
     */
    private void loginWithAccount(String phone, String mail, String password) {
        if (phone != null && !StringUtils.isPhoneNumber(phone)) {
            getAppComponent().post(new LoginStatusEvent(true, false, R.string.toast_phone_error));
        } else if (mail != null && !StringUtils.isEmail(mail)) {
            getAppComponent().post(new LoginStatusEvent(true, false, R.string.email_error));
        } else if (TextUtils.isEmpty(password)) {
            getAppComponent().post(new LoginStatusEvent(false, true, R.string.toast_password_empty));
        } else {
            showLoading();
            // The password goes through doubleMd5 before being handed to AccountManager. Both
            // outcomes hide the indicator, and an error shows the server text and posts a status
            // event with message id 0.
            AccountManager.getInstance().loginWithPassword(phone, mail, Md5Util.doubleMd5(password), new HttpUtils.ResultListener<User>() {
                @Override
                public void onError(String errorMsg) {
                    hideLoading();
                    showToast(errorMsg);
                    getAppComponent().post(new LoginStatusEvent(true, true, 0));
                }

                @Override
                public void onSuccess(User user) {
                    EventFactory.createEvent("login_success").putParam("type", "amaze").send();
                    hideLoading();
                    getAppComponent().post(new LoginDoneEvent());
                }
            });
        }
    }

    /**
     * Shared by all three platforms; each callback reaches the UI only through handler.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
            // Without a platform database the indicator is simply hidden and no event is posted.
            PlatformDb db = platform.getDb();
            if(db != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
                // The user id and token stored by ShareSDK are sent to AccountManager together
                // with loginType.
                String uid = db.getUserId();
                String token = db.getToken();
                AccountManager.getInstance().loginWithThirdParty(loginType, uid, token, new HttpUtils.ResultListener<User>() {
                    @Override
                    public void onError(final String errorMsg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(errorMsg);
                                getAppComponent().post(new LoginStatusEvent(true, true, 0));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(User user) {
                        // Unlike the password path, which logs "amaze", this success event uses
                        // the platform's own name.
                        EventFactory.createEvent("login_success").putParam("type", platform.getName()).send();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                getAppComponent().post(new LoginDoneEvent());
                            }
                        });
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // A missing WeChat client gets its own message; any other failure shows the generic
            // login_error text.
            final int stringId;
            if(throwable instanceof WechatClientNotExistException) {
                stringId = R.string.no_wechat;
            } else {
                stringId = R.string.login_error;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(stringId);
                    hideLoading();
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
    };

}
