/*
 * Gson-mapped home page payload that groups a Form, lists of Jury, Candidate, Masterpodium and
 * Mastertabs objects, and plain values such as rule text, a background string, a countdown and an
 * action string. Field names match JSON keys directly, since none carry @SerializedName. The
 * accessors return the stored references, so a caller that changes a returned list changes the one
 * held here.
 */
package com.selnevo.amaze.model.models;

import java.util.List;

public class HomePage {

    private Form form;
    private List<Jury> juries;
    private String rule;
    private String background;
    /**
     * Primitive int, so an absent countdown key reads as zero.
     */
    private int countdown;
    /**
     * Boxed Integer, unlike the other numbers, so a missing image_type stays null instead of
     * becoming zero; unboxing it into an int without a null check throws NullPointerException.
     */
    private Integer image_type;
    private String action_string;
    private List<Candidate> candidates;
    private List<Masterpodium> master_podium;
    private List<Mastertabs > master_tabs;

    public List<Mastertabs> getMaster_tabs() {
        return master_tabs;
    }

    public void setMaster_tabs(List<Mastertabs> master_tabs) {
        this.master_tabs = master_tabs;
    }

    public List<Masterpodium> getMaster_podium() {
        return master_podium;
    }

    public void setMaster_podium(List<Masterpodium> master_podium) {
        this.master_podium = master_podium;
    }

    public String getAction_string() {
        return action_string;
    }

    public void setAction_string(String action_string) {
        this.action_string = action_string;
    }

    public Integer getImage_type() {
        return image_type;
    }

    public void setImage_type(Integer image_type) {
        this.image_type = image_type;
    }

    public List<Candidate> getCandidates() {
        return candidates;
    }

    public void setCandidates(List<Candidate> candidates) {
        this.candidates = candidates;
    }


    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public List<Jury> getJuries() {
        return juries;
    }

    public void setJuries(List<Jury> juries) {
        this.juries = juries;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
