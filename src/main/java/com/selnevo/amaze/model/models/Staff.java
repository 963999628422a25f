package com.selnevo.amaze.model.models;

/**
 * One credit line: role and name(s).
 */
public class Staff {
    private String name;
    private String role;

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
