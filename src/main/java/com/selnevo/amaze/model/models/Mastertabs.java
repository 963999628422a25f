package com.selnevo.amaze.model.models;

public class Mastertabs {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
