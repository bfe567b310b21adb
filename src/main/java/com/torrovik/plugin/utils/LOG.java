package com.torrovik.plugin.utils;

import android.util.Log;

/** Debug log of the plug-in SDK, on while DLConfigs.LOG is set. */
public final class LOG {
    private LOG() {
    }

    public static void d(String tag, String msg) {
        if (DLConfigs.LOG) {
            Log.d(tag, msg);
        }
    }
}
