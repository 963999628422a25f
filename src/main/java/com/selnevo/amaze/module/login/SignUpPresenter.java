/*
 * Validates phone or email sign-up requests and verification-code requests from the event bus,
 * then calls AccountManager. Results come back as SignUpStatusEvent messages or a final
 * SignUpDoneEvent. Each status event carries four flags and either a string resource or a server
 * message, and which flag is set depends on which check failed. The loading indicator is shown
 * only around network calls and hidden in both outcomes.
 */
package com.selnevo.amaze.module.login;

import android.text.TextUtils;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.login.event.SendCodeEvent;
import com.selnevo.amaze.module.login.event.SignUpDoneEvent;
import com.selnevo.amaze.module.login.event.SignUpEvent;
import com.selnevo.amaze.module.login.event.SignUpStatusEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.digest.Md5Util;
import com.selnevo.support.framework.network.HttpUtils;

public class SignUpPresenter extends LifecycleDelegate {
    public SignUpPresenter(LifecycleHost host) {
        super(host);
    }

    /**
     * Only the phone number is checked before it is sent with a null mail and the fixed value 1.
     * Success posts toast_code_sent with all flags false, and a failure passes the server's text
     * through unchanged.
     */
    @Subscribe
    public void sendVerifyCode(SendCodeEvent event) {
        if (!StringUtils.isPhoneNumber(event.getPhone())) {
            getAppComponent().post(new SignUpStatusEvent(true, true, false, false, R.string.toast_phone_error));
        } else {
            showLoading();
            AccountManager.getInstance().sendVerifyCode(event.getPhone(), null, 1, new HttpUtils.ResultListener<Void>() {
                  @Override
                  public void onSuccess(Void aVoid) {
                      hideLoading();
                      getAppComponent().post(new SignUpStatusEvent(false, false, false, false, R.string.toast_code_sent));
                  }

                  @Override
                  public void onError(String errorMsg) {
                      hideLoading();
                      getAppComponent().post(new SignUpStatusEvent(true, false, false, false, errorMsg));
                }
            });
        }
    }

    /**
     * A non-empty phone selects phone sign-up, which needs a valid number and a numeric code;
     * otherwise the mail is validated and the code is ignored. Each failure returns early, and
     * identity checks come before the password check, so only the first problem is reported. For
     * example, an empty phone with mail "abc" reports email_error without the password being
     * checked.
     */
    @Subscribe
    public void signUp(SignUpEvent event) {
        if (!TextUtils.isEmpty(event.getPhone())) {
            if (!StringUtils.isPhoneNumber(event.getPhone())) {
                getAppComponent().post(new SignUpStatusEvent(false, true, false, false, R.string.toast_phone_error));
                return;
            } else if (!StringUtils.isNumericCode(event.getCode())) {
                getAppComponent().post(new SignUpStatusEvent(false, false, true, false, R.string.bind_code_hint));
                return;
            }
        } else {
            if (!StringUtils.isEmail(event.getMail())) {
                getAppComponent().post(new SignUpStatusEvent(false, false, true, false, R.string.email_error));
                return;
            }
        }
        // Applied to both the phone and the mail path.
        if (StringUtils.isPasswordTooShort(event.getPassword())) {
            getAppComponent().post(new SignUpStatusEvent(false, false, false, true, R.string.toast_password_error));
            return;
        } else {
            showLoading();
            // One listener serves both sign-up calls.
            HttpUtils.ResultListener<User> listener = new HttpUtils.ResultListener<User>() {
                @Override
                public void onError(String errorMsg) {
                    hideLoading();
                    getAppComponent().post(new SignUpStatusEvent(false, false, false, false, errorMsg));
                }

                @Override
                public void onSuccess(User user) {
                    hideLoading();
                    // A successful response alone does not finish sign-up; AccountManager must
                    // also report a logged-in user, otherwise unknown_error is posted.
                    if (AccountManager.getInstance().isLoggedIn()) {
                        getAppComponent().post(new SignUpDoneEvent());
                    } else {
                        getAppComponent().post(new SignUpStatusEvent(false, false, false, false, R.string.unknown_error));
                    }
                }
            };
            // The same phone test as the validation branch picks the call, so the request matches
            // what was checked. Only the phone call receives the code, and both calls receive the
            // password through doubleMd5.
            if (!TextUtils.isEmpty(event.getPhone())) {
                AccountManager.getInstance().signUp(event.getPhone(), Md5Util.doubleMd5(event.getPassword()), event.getCode(), listener);
            } else {
                AccountManager.getInstance().signUpByMail(event.getMail(), Md5Util.doubleMd5(event.getPassword()), listener);
            }
        }
    }
}
