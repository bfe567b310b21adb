// Stand-in for the com.soldabex.safe app's native part (NativeLoad with its library es_common),
// which can't be had: it starts the native part and hands the app its remote config. This one
// holds no remote config: it hands ConfigManager's listener an empty config on the main thread,
// so the app runs without an HTTP key (its requests go plain).
package com.soldabex.safe.natives;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import unnamed.ConfigManager;

public final class NativeLoad {
    public static void load(Context context, int flags) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ConfigManager.configListener != null) {
                    ConfigManager.configListener.onConfigReceived(new HashMap<String, String>());
                }
            }
        });
    }
}
