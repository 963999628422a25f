/*
 * Holds the phone number that a verification code is to be sent to.
 */
package com.selnevo.amaze.module.login.event;

public class SendCodeEvent {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public SendCodeEvent(String phone) {
        this.phone = phone;
    }
}
