package com.selnevo.amaze.model.models;

/**
 * Field names are the JSON keys as sent.
 */
public class Masterpodium {
    private String id;
    private String name;
    private String empty_text;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmpty_text() {
        return empty_text;
    }
}
