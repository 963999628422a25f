/*
 * Holds the device snapshot that DeviceInfoManager rewrites into a single row on each init and
 * passes to query callbacks. AppInfoManager reads manufacturer, model and release from it for the
 * user agent.
 */
package com.selnevo.support.framework.info;

import io.realm.RealmObject;
import io.realm.DeviceInfoRealmProxyInterface;

/**
 * Realm model for one device snapshot. Public accessors delegate to the realmGet$/realmSet$
 * methods, which read and write the fields directly.
 */
public class DeviceInfo extends RealmObject
        implements DeviceInfoRealmProxyInterface {

    /**
     * Set from Build.MANUFACTURER on each init.
     */
    private String manufacturer;

    private String model;

    /**
     * When reading the identifier throws SecurityException, the value from an earlier init stays.
     */
    private String imei;

    /**
     * Android version string from Build.VERSION.RELEASE.
     */
    private String release;

    /**
     * widthPixels and displayWidth are both set from the same display-metrics width during fill,
     * so after an init they hold the same number.
     */
    private int widthPixels;

    private int displayWidth;

    public String getManufacturer() {
        return realmGet$manufacturer();
    }

    public void setManufacturer(String manufacturer) {
        realmSet$manufacturer(manufacturer);
    }

    public String getModel() {
        return realmGet$model();
    }

    public void setModel(String model) {
        realmSet$model(model);
    }

    /**
     * imei has no named getter and is read back only through realmGet$imei().
     */
    public void setImei(String imei) {
        realmSet$imei(imei);
    }

    public String getRelease() {
        return realmGet$release();
    }

    public void setRelease(String release) {
        realmSet$release(release);
    }

    /**
     * displayWidth has no named getter; realmGet$displayWidth is the only way to read it.
     */
    public void setDisplayWidth(int i) {
        realmSet$displayWidth(i);
    }

    /**
     * Reflects the display width at the last init, not at the time of reading.
     */
    public int getWidthPixels() {
        return realmGet$widthPixels();
    }

    public void setWidthPixels(int width) {
        realmSet$widthPixels(width);
    }

    /**
     * Like the other proxy methods below, this only writes the plain field; the public setters
     * delegate here.
     */
    @Override
    public void realmSet$widthPixels(int i) {
        this.widthPixels = i;
    }

    @Override
    public void realmSet$displayWidth(int i) {
        this.displayWidth = i;
    }

    @Override
    public String realmGet$manufacturer() {
        return manufacturer;
    }

    @Override
    public void realmSet$manufacturer(String str) {
        this.manufacturer = str;
    }

    @Override
    public String realmGet$model() {
        return model;
    }

    @Override
    public void realmSet$model(String str) {
        this.model = str;
    }

    @Override
    public String realmGet$imei() {
        return imei;
    }

    @Override
    public void realmSet$imei(String str) {
        this.imei = str;
    }

    @Override
    public String realmGet$release() {
        return release;
    }

    @Override
    public void realmSet$release(String str) {
        this.release = str;
    }

    @Override
    public int realmGet$widthPixels() {
        return widthPixels;
    }

    /**
     * Only reader of displayWidth, because the class has no public getter for it.
     */
    @Override
    public int realmGet$displayWidth() {
        return displayWidth;
    }
}
