package com.selnevo.amaze.model.models;

import java.util.List;

/**
 * Hot search list: type 0 holds words, type 1 user names.
 */
public class Hot {
    private int type;
    private List<String> words;

    public int getType() {
        return type;
    }

    public List<String> getWords() {
        return words;
    }
}
