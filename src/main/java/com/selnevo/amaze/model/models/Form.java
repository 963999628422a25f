/*
 * Gson-mapped form data with two song names and their ids, a name, gender, birth value, an
 * identification string and a nested Guardian object. Fields named with underscores match their
 * JSON keys directly, so only className needs an annotation. Every accessor is a plain get or set,
 * so no field is validated, and an absent key leaves a String or the Guardian null and an int at
 * zero.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

public class Form {
    private String song1_name;
    private String song2_name;
    private String song1_id;
    private String song2_id;
    @SerializedName("class")
    private String className;
    private String name;

    private int gender;
    private int birth;
    private String identification;
    /**
     * Parsed from a nested JSON object into Guardian; null when the key is missing.
     */
    private Guardian guardian;

    public String getSong1_name() {
        return song1_name;
    }

    public void setSong1_name(String song1_name) {
        this.song1_name = song1_name;
    }

    public String getSong2_name() {
        return song2_name;
    }

    public void setSong2_name(String song2_name) {
        this.song2_name = song2_name;
    }

    public int getBirth() {
        return birth;
    }

    public void setBirth(int birth) {
        this.birth = birth;
    }

    public String getSong1_id() {
        return song1_id;
    }

    public void setSong1_id(String song1_id) {
        this.song1_id = song1_id;
    }

    public String getSong2_id() {
        return song2_id;
    }

    public void setSong2_id(String song2_id) {
        this.song2_id = song2_id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Guardian getGuardian() {
        return guardian;
    }

    public void setGuardian(Guardian guardian) {
        this.guardian = guardian;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
