// Stand-in for the outside security SDK (tmsecure), which can't be had: its factory of managers,
// one shared instance of each manager class, created on first use (a BaseManager with the context
// that TMSApplication.init was given).
package com.torrovik.mobileguard.tmsecure.common;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreator {
    private static final Map<Class<?>, Object> managers = new HashMap<Class<?>, Object>();

    /** A BaseManager asked for while the SDK is not initialised throws NullPointerException, as the SDK does. */
    public static synchronized <T> T getManager(Class<T> type) {
        if (BaseManager.class.isAssignableFrom(type) && TMSApplication.getApplicaionContext() == null) {
            throw new NullPointerException("TMSApplication.init was not called");
        }
        Object manager = managers.get(type);
        if (manager == null) {
            try {
                manager = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            if (manager instanceof BaseManager) {
                ((BaseManager) manager).onCreate(TMSApplication.getApplicaionContext());
            }
            managers.put(type, manager);
        }
        return type.cast(manager);
    }
}
