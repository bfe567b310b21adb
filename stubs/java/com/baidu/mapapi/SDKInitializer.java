// Stand-in for the map SDK's initializer (a maker's map service that can't be had here): the
// family guard's history calls it before its views are made; nothing here draws maps, so it only
// keeps the context it is given.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
