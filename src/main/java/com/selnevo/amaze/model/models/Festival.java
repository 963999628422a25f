/*
 * Gson-mapped record with a vote count, class, title, display id, real name and an is_mine value;
 * most fields already use the JSON key spelling as their Java name, so Gson maps them by field
 * name without annotations.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

public class Festival {
    private int vote_count;
    @SerializedName("class")
    private String className;
    private String title;
    private String display_id;
    private String real_name;
    private int is_mine;

    public int getIs_mine() {
        return is_mine;
    }

    public void setIs_mine(int is_mine) {
        this.is_mine = is_mine;
    }

    public void setDisplay_id(String display_id) {
        this.display_id = display_id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDisplay_id() {
        return display_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getVote_count() {
        return vote_count;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
