package com.selnevo.amaze.module.me.event;

public class ChangePasswordEvent {
    private String oldPassword;
    private String newPassword;

    public ChangePasswordEvent(String oldPassword, String newPassword, String confirmPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
