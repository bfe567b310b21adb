// Stand-in for the outside security SDK (tmsecure): keeps the application context, starts the
// SDK's background service and tells the caller that the SDK is ready.
package com.torrovik.mobileguard.tmsecure.common;

import android.content.Context;
import android.content.Intent;

public final class TMSApplication {
    private static Context context;

    public static void init(Context appContext, Class<? extends TMSService> service, Runnable onReady) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        context.startService(new Intent(context, service));
        onReady.run();
    }

    public static Context getApplicaionContext() {
        return context;
    }
}
