// Stand-in for the outside security SDK (tmsecure): its log, on Android's.
package com.torrovik.mobileguard.tmsecure.utils;

public final class Log {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }
}
