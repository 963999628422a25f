package com.selnevo.amaze.model.models;

/**
 * Upload key and token from upload7/get_token.
 */
public class QiniuToken {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
