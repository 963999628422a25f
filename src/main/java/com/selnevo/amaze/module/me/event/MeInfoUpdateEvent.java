/*
 * Bundles the login state, the user info and the tag list into one event. All three are set only
 * in the constructor and are read through getters.
 */
package com.selnevo.amaze.module.me.event;

import com.selnevo.amaze.model.models.UserInfo;

import java.util.List;

public class MeInfoUpdateEvent {

    /**
     * The false initializer is always overwritten by the constructor.
     */
    private boolean loggedIn = false;
    private UserInfo userInfo;
    private List<String> tagList;

    public MeInfoUpdateEvent(boolean loggedIn, UserInfo userInfo, List<String> tagList) {
        this.loggedIn = loggedIn;
        this.userInfo = userInfo;
        this.tagList = tagList;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

}
