/*
 * Holds one selected channel id for the whole process, created lazily with double-checked locking
 * on a volatile field.
 */
package com.selnevo.amaze.module.index.state;

public class ChannelSelection {

    private static volatile ChannelSelection instance;

    private String channelId;

    public static ChannelSelection getInstance() {
        if (instance == null) {
            synchronized (ChannelSelection.class) {
                if (instance == null) {
                    instance = new ChannelSelection();
                }
            }
        }
        return instance;
    }

    private ChannelSelection() {
    }

    public boolean isChannel(String channelId1) {
        // Returns false when either id is null, so an unset selection matches nothing; after
        // setChannelId("-1"), isChannel("-1") is true.
        return channelId1 != null && channelId != null && channelId1.equals(channelId);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
