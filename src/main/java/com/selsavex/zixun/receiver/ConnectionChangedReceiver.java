/*
 * Forwards connectivity broadcasts to one static listener, calling onNetConnected or
 * onNetDisconnected according to NetworkUtil.isConnected.
 */
package com.selsavex.zixun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.common.android.base.util.NetworkUtil;
import com.selsavex.core.utils.NetState;

/**
 * Tells the screen in front (set with setListener) when the network connection comes or goes.
 */
public class ConnectionChangedReceiver extends BroadcastReceiver {

    /**
     * Holds one listener at a time: setListener replaces the previous one, and passing null turns
     * forwarding off.
     */
    private static NetState.OnNetChangedListener listener;

    public static void setListener(NetState.OnNetChangedListener netChangedListener) {
        listener = netChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with other actions are ignored, and so is every broadcast while no listener
        // is set.
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (NetworkUtil.isConnected(context)) {
            listener.onNetConnected();
        } else {
            listener.onNetDisconnected();
        }
    }
}
