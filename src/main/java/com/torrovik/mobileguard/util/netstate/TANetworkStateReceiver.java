package com.torrovik.mobileguard.util.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import unnamed.ConnectionInfo;
import unnamed.NetworkStateCallback;

/**
 * Tells the registered callbacks when the network connects or disconnects.
 */
public class TANetworkStateReceiver extends BroadcastReceiver {

    /** A virus library update is running (by hand, or by itself on a connection). */
    public static boolean isUpdating;
    public static boolean isAutoUpdating;

    private static ArrayList<NetworkStateCallback> listeners = new ArrayList<NetworkStateCallback>();

    public static void addListener(NetworkStateCallback listener) {
        listeners.add(listener);
    }

    public static void removeListener(NetworkStateCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        for (NetworkStateCallback listener : new ArrayList<NetworkStateCallback>(listeners)) {
            if (info != null && info.isConnected()) {
                listener.onConnect(info.getType() == ConnectivityManager.TYPE_WIFI
                        ? ConnectionInfo.WIFI : ConnectionInfo.MOBILE);
            } else {
                listener.onDisConnect();
            }
        }
    }
}
