/*
 * Reports a sign-up outcome with per-field error flags, a flag asking for the code input to be
 * reset, and a message given either as a resource id or as text.
 */
package com.selnevo.amaze.module.login.event;

public class SignUpStatusEvent {

    private boolean isPhoneError;
    private boolean isCodeError;
    private boolean isPasswordError;
    /**
     * Only one message source is set. The int constructor leaves message null, and the String
     * constructor leaves messageRes at 0, so receivers can test message for null to pick which one
     * to show.
     */
    private int messageRes = 0;
    private String message = null;
    private boolean needResetCode;

    public  SignUpStatusEvent(boolean needResetCode, boolean isPhoneError, boolean isCodeError, boolean isPasswordError, int messageRes) {
        this.needResetCode = needResetCode;
        this.isPhoneError = isPhoneError;
        this.isCodeError = isCodeError;
        this.isPasswordError = isPasswordError;
        this.messageRes = messageRes;
    }

      public  SignUpStatusEvent(boolean needResetCode, boolean isPhoneError, boolean isCodeError, boolean isPasswordError, String message) {
        this.needResetCode = needResetCode;
        this.isPhoneError = isPhoneError;
        this.isCodeError = isCodeError;
        this.isPasswordError = isPasswordError;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isPhoneError() {
        return isPhoneError;
    }

    public boolean isNeedResetCode() {
        return needResetCode;
    }

    public boolean isCodeError() {
        return isCodeError;
    }

    public boolean isPasswordError() {
        return isPasswordError;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
