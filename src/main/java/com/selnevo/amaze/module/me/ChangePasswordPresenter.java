/*
 * Handles a password change requested through a ChangePasswordEvent and reports the outcome by
 * posting a ChangePasswordResultEvent through getAppComponent(). It shows a loading indicator,
 * then passes the new and old passwords through Md5Util.doubleMd5 and sends them to
 * AccountManager.updatePassword. On success it logs the account out and posts the success event
 * only after logout reports done. On error it posts the error text instead.
 */
package com.selnevo.amaze.module.me;

import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.me.event.ChangePasswordEvent;
import com.selnevo.amaze.module.me.event.ChangePasswordResultEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.digest.Md5Util;
import com.selnevo.support.framework.network.HttpUtils;

public class ChangePasswordPresenter extends LifecycleDelegate {
    public ChangePasswordPresenter(LifecycleHost lifecycleHost) {
        super(lifecycleHost);
    }

    /**
     * Otto invokes this for each ChangePasswordEvent posted on a bus this object is registered
     * with.
     */
    @com.squareup.otto.Subscribe
    public void changePassword(ChangePasswordEvent event) {
        showLoading();
        // The new password comes first and the old one second, and both get the same
        // transformation before sending.
        AccountManager.getInstance().updatePassword(Md5Util.doubleMd5(event.getNewPassword()),
                Md5Util.doubleMd5(event.getOldPassword()), new HttpUtils.ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        // On success the account is logged out. hideLoading and the success event
                        // wait for the logout's onDone, so the indicator stays up until logout
                        // finishes.
                        AccountManager.getInstance().logout(new AccountManager.LogoutCallback() {
                            @Override
                            public void onDone() {
                                hideLoading();
                                ChangePasswordResultEvent resultEvent = new ChangePasswordResultEvent(true, null);
                                getAppComponent().post(resultEvent);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        hideLoading();
                        // The failure event carries false and the error string unchanged; the
                        // success event carries true and null.
                        ChangePasswordResultEvent resultEvent = new ChangePasswordResultEvent(false, error);
                        getAppComponent().post(resultEvent);
                    }
                });
    }
}
