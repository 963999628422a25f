package com.selnevo.support.framework.model;

/**
 * The server's envelope: a code, a message and the payload. Code 0 means success.
 */
public class ResponseData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        return code == 0;
    }
}
