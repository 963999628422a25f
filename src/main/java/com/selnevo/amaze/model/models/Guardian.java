package com.selnevo.amaze.model.models;

public class Guardian {
    private String name;
    private String phone;
    private String mail;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }
}
