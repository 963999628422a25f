/*
 * Mutable holder for the settings screen state, filled step by step through setters and posted
 * while it fills. Until set, fields keep Java defaults: false, 0 or null.
 */
package com.selnevo.amaze.module.me.event;

public class SettingUpdateEvent {

    private boolean loggedIn;

    private boolean autoPlay;
    private boolean autoPlayWifi;

    /**
     * Null until the cache is measured, and it stays null if the measurement fails before any
     * value is set.
     */
    private String cacheSize;

    /**
     * Holds display text for whether a phone is bound, not the phone number.
     */
    private String phoneBound;

    private boolean thirdParty;

    /**
     * SettingPresenter copies this from the setting entity's version value.
     */
    private int startMode;

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public boolean isAutoPlayWifi() {
        return autoPlayWifi;
    }

    public void setAutoPlayWifi(boolean autoPlayWifi) {
        this.autoPlayWifi = autoPlayWifi;
    }

    public String getPhoneBound() {
        return phoneBound;
    }

    public void setPhoneBound(String phoneBound) {
        this.phoneBound = phoneBound;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    public String getCacheSize() {
        return cacheSize;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}
