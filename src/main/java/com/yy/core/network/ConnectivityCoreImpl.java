/*
 * Reads the network type once when constructed and registers a receiver for the platform's
 * connectivity broadcasts. On each broadcast it maps the type again. Only a real change updates
 * state, gets logged and reaches IConnectivityClient observers with both the old and the new
 * value. getConnectivityState returns the last value stored.
 */
package com.yy.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.garvato.core.ICoreManagerBase;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;

/**
 * Reads the platform's connection into a ConnectivityState, watches its changes and tells the
 * IConnectivityClient observers the old and the new state on each change.
 */
@DartsRegister(dependent = IConnectivityCore.class)
public class ConnectivityCoreImpl implements IConnectivityCore {
    private static final String TAG = "ConnectivityCoreImpl";

    private ConnectivityState state;

    @SuppressWarnings("deprecation")
    public ConnectivityCoreImpl() {
        Context context = ICoreManagerBase.getContext();
        // Read before the receiver is registered, so the first broadcast is compared against a
        // real value rather than null.
        state = readState(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onChange(readState(context));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Maps NetworkUtils's wifi, mobile and other types to their states. Any other value becomes
     * NetworkUnavailable.
     */
    private static ConnectivityState readState(Context context) {
        switch (NetworkUtils.getNetworkType(context)) {
            case NetworkUtils.NETWORK_WIFI:
                return ConnectivityState.ConnectedViaWifi;
            case NetworkUtils.NETWORK_MOBILE:
                return ConnectivityState.ConnectedViaMobile;
            case NetworkUtils.NETWORK_OTHER:
                return ConnectivityState.ConnectedViaOther;
            default:
                return ConnectivityState.NetworkUnavailable;
        }
    }

    private void onChange(ConnectivityState newState) {
        ConnectivityState oldState = state;
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers it at once, and it
        // can repeat the same type. This check keeps observers from hearing a change that isn't
        // one.
        if (newState == oldState) {
            return;
        }
        state = newState;
        Logger2.info(TAG, "connectivity " + oldState + " -> " + newState);
        NotificationCenter.INSTANCE.getObserver(IConnectivityClient.class).onConnectivityChange(oldState, newState);
    }

    @Override
    public ConnectivityState getConnectivityState() {
        return state;
    }
}
