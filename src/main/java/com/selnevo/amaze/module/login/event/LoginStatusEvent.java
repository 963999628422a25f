/*
 * Reports a login outcome as two field-error flags and a message given as an int resource id. All
 * values are fixed at construction.
 */
package com.selnevo.amaze.module.login.event;

public class LoginStatusEvent {

    private boolean phoneError = false;
    private boolean passwordError = false;
    private int messageRes;

    public LoginStatusEvent(boolean phoneError, boolean passwordError, int messageRes) {
        this.phoneError = phoneError;
        this.passwordError = passwordError;
        this.messageRes = messageRes;
    }

    public boolean isPhoneError() {
        return phoneError;
    }

    public boolean isPasswordError() {
        return passwordError;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
