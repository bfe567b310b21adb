// Stand-in for the outside security SDK (tmsecure): the base of its managers. The SDK's licence
// has expired, so isExpired() answers true and every manager that checks it answers nothing.
package com.torrovik.mobileguard.tmsecure.common;

import android.content.Context;

public abstract class BaseManager {
    private Object impl;

    public abstract void onCreate(Context context);

    protected final void setImpl(Object impl) {
        this.impl = impl;
    }

    /** The SDK's licence check: expired, and nothing renews it. */
    public final boolean isExpired() {
        return true;
    }
}
