// Stand-in for the outside security SDK (tmsecure): hands out one manager of each class, created
// on first use with the context that TMSApplication.init was given.
package com.torrovik.mobileguard.tmsecure.common;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreator {
    private static final Map<Class<?>, BaseManager> managers = new HashMap<Class<?>, BaseManager>();

    /** Throws NullPointerException while the SDK is not initialised, as the SDK does. */
    public static synchronized <T extends BaseManager> T getManager(Class<T> type) {
        if (TMSApplication.getApplicaionContext() == null) {
            throw new NullPointerException("TMSApplication.init was not called");
        }
        BaseManager manager = managers.get(type);
        if (manager == null) {
            try {
                manager = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            manager.onCreate(TMSApplication.getApplicaionContext());
            managers.put(type, manager);
        }
        return type.cast(manager);
    }
}
