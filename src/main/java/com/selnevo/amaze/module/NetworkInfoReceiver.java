/*
 * Receives network broadcasts and asks the NetworkMonitor singleton to recheck connectivity with
 * the receiving context, ignoring the intent's contents.
 */
package com.selnevo.amaze.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnevo.support.framework.network.NetworkMonitor;

/**
 * Forwards received network info broadcasts to the NetworkMonitor.
 */
public class NetworkInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkMonitor.getInstance().checkConnectivity(context);
    }
}
