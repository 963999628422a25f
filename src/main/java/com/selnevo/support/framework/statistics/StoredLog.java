package com.selnevo.support.framework.statistics;

import io.realm.RealmObject;
import io.realm.x;

/**
 * Realm row holding one serialized event. sending marks rows included in an upload that is in
 * progress.
 */
public class StoredLog extends RealmObject implements x {
    private String guid;

    private String leappId;
    private String content;
    private int timestamp;
    private boolean sending;

    /**
     * b is overloaded: the boolean form sets sending and the int form sets timestamp. Changing an
     * argument's type changes which field is written.
     */
    public void setSending(boolean sending) {
        b(sending);
    }

    public int getTimestamp() {
        return e();
    }

    public void setTimestamp(int unixTimestamp) {
        b(unixTimestamp);
    }

    public String getLeappId() {
        return f();
    }

    public void setLeappId(String leappId) {
        d(leappId);
    }

    public String getGuid() {
        return g();
    }

    public void setGuid(String guid) {
        e(guid);
    }

    public String getContent() {
        return h();
    }

    public void setContent(String content) {
        f(content);
    }

    // Field accessors required by the Realm proxy interface

    @Override
    public void b(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void b(boolean sending) {
        this.sending = sending;
    }

    @Override
    public void d(String leappId) {
        this.leappId = leappId;
    }

    @Override
    public int e() {
        return timestamp;
    }

    @Override
    public void e(String guid) {
        this.guid = guid;
    }

    @Override
    public String f() {
        return leappId;
    }

    @Override
    public void f(String content) {
        this.content = content;
    }

    @Override
    public String g() {
        return guid;
    }

    @Override
    public String h() {
        return content;
    }

    @Override
    public boolean i() {
        return sending;
    }
}
