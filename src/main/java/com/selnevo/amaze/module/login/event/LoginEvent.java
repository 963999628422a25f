/*
 * Activity event for one login request: either a third-party type code or a phone and password
 * pair. The two constructors fill separate fields.
 */
package com.selnevo.amaze.module.login.event;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

public class LoginEvent extends BaseActivityEvent {

    public static final int LOGIN_WEIXIN = 1;
    public static final int LOGIN_WEIBO = 2;
    public static final int LOGIN_QQ = 3;
    public static final int LOGIN_FACEBOOK = 4;
    public static final int LOGIN_INSTAGRAM = 5;
    public static final int LOGIN_TWITTER = 6;

    /**
     * Stays 0 for the phone and password form, and 0 matches none of the LOGIN_ constants. The
     * phone and password fields stay null in the type form, so either check tells the two forms
     * apart.
     */
    private int type = 0;
    private String phone;
    private String password;

    public LoginEvent(Context context, int type) {
        super(context);
        this.type = type;
    }

    public LoginEvent(Context context, String phone, String password) {
        super(context);
        this.phone = phone;
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
