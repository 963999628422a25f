package com.selnevo.support.framework.info;

import io.realm.RealmObject;
import io.realm.m;

/**
 * Realm model for one device snapshot. Public accessors delegate to the one-letter m methods,
 * which read and write the fields directly.
 */
public class DeviceInfo extends RealmObject
        implements m {

    private String manufacturer;

    private String model;

    private String imei;

    private String release;

    private int widthPixels;

    private int displayWidth;

    public String getManufacturer() {
        return e();
    }

    public void setManufacturer(String manufacturer) {
        e(manufacturer);
    }

    public String getModel() {
        return f();
    }

    public void setModel(String model) {
        f(model);
    }

    /**
     * imei has no named getter and is read back only through g().
     */
    public void setImei(String imei) {
        g(imei);
    }

    public String getRelease() {
        return h();
    }

    public void setRelease(String release) {
        h(release);
    }

    /**
     * Stores displayWidth, which is separate from widthPixels. DeviceInfoManager fills both with
     * the same value.
     */
    public void setDisplayWidth(int i) {
        d(i);
    }

    public int getWidthPixels() {
        return i();
    }

    public void setWidthPixels(int width) {
        c(width);
    }

    @Override
    public void c(int i) {
        this.widthPixels = i;
    }

    @Override
    public void d(int i) {
        this.displayWidth = i;
    }

    @Override
    public String e() {
        return manufacturer;
    }

    @Override
    public void e(String str) {
        this.manufacturer = str;
    }

    @Override
    public String f() {
        return model;
    }

    @Override
    public void f(String str) {
        this.model = str;
    }

    @Override
    public String g() {
        return imei;
    }

    @Override
    public void g(String str) {
        this.imei = str;
    }

    @Override
    public String h() {
        return release;
    }

    @Override
    public void h(String str) {
        this.release = str;
    }

    @Override
    public int i() {
        return widthPixels;
    }

    @Override
    public int j() {
        return displayWidth;
    }
}
