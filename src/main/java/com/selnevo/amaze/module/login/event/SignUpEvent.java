package com.selnevo.amaze.module.login.event;

/**
 * A phone sign-up carries phone, password and code; a mail sign-up carries mail and password and
 * leaves phone null.
 */
public class SignUpEvent {
    private String phone;
    private String mail;
    private String password;
    private String code;

    public SignUpEvent(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    public SignUpEvent(String mail, String password) {
        this.mail = mail;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }
}
