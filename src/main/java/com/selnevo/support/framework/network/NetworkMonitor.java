/*
 * Tracks whether Wi-Fi is connected, as reported by HttpUtils.isWifiConnected, and tells listeners
 * when that changes. init records the starting state and the handler used for delivery. Nothing
 * here polls: the state is read again only when checkConnectivity is called, which posts one
 * notification per listener if the state differs from the last one.
 */
package com.selnevo.support.framework.network;

import android.content.Context;
import android.os.Handler;


import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

    private static volatile NetworkMonitor instance;

    /**
     * Last observed Wi-Fi state; checkConnectivity compares against it and then overwrites it.
     */
    private boolean connected;
    private Handler handler;
    private List<ConnectivityListener> listeners = new ArrayList<ConnectivityListener>();

    private NetworkMonitor() {

    }

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }

        return instance;
    }

    public void init(Context context, Handler handler) {
        this.connected = HttpUtils.isWifiConnected(context);
        this.handler = handler;
    }

    /**
     * Removing first keeps at most one entry per listener, so adding the same listener twice still
     * gives a single notification.
     */
    public void addListener(ConnectivityListener listener) {
        this.removeListener(listener);
        this.listeners.add(listener);
    }

    public void removeListener(ConnectivityListener listener) {
        this.listeners.remove(listener);
    }

    // Notifies listeners on the handler when the connection state has changed.
    public void checkConnectivity(final Context context) {
        // For example, if the last state was false and now it is true, each listener gets
        // (context, false, true) on the handler. An unchanged state posts nothing.
        final boolean connected = HttpUtils.isWifiConnected(context);
        final boolean before = this.connected;
        if (this.connected != connected) {
            for (int i=0; i<listeners.size(); ++i) {
                final ConnectivityListener l = listeners.get(i);
                // Uses the handler passed to init, so init must have run before any change is
                // delivered.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is captured when the runnable is posted, so the list
                        // may change between posting and running.
                        l.onConnectivityChanged(context, before, connected);
                    }
                });
            }
        }

        // Stored even when nothing changed, so each call compares against the most recent reading.
        this.connected = connected;
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(Context context, boolean before, boolean now);
    }
}
