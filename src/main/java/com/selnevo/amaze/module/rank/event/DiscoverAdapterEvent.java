/*
 * Carries a DiscoverAdapter as an event payload, so whoever posts it hands that adapter to its
 * subscribers.
 */
package com.selnevo.amaze.module.rank.event;

import com.selnevo.amaze.module.rank.adapter.DiscoverAdapter;

public class DiscoverAdapterEvent {

    private DiscoverAdapter adapter;

    public DiscoverAdapter getAdapter() {
        return adapter;
    }

    public DiscoverAdapterEvent(DiscoverAdapter adapter) {

        this.adapter = adapter;

    }

}
