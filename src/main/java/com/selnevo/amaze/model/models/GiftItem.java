package com.selnevo.amaze.model.models;

/**
 * A gift given within one second of a video: the gift id, its display name, how many were
 * given and by whom.
 */
public class GiftItem {
    private int id;
    private int count;
    private String name;
    private UserInfo user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
