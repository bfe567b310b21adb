// Stand-in for the outside security SDK (tmsecure) that the older traffic settings use, which
// can't be had: its factory of managers, here one shared instance of each manager class.
package com.torrovik.mobileguard.tmsecure.common;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreator {
    private static final Map<Class<?>, Object> managers = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getManager(Class<T> type) {
        Object manager = managers.get(type);
        if (manager == null) {
            try {
                manager = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            managers.put(type, manager);
        }
        return (T) manager;
    }
}
