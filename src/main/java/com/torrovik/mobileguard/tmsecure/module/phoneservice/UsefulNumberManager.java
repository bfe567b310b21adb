/*
 * Serves stored useful numbers, either as a flat list or grouped by a string key, from a
 * UsefulNumberStore that onCreate creates; while isExpired is true, both getters return new empty
 * collections.
 */
package com.torrovik.mobileguard.tmsecure.module.phoneservice;

import android.content.Context;

import com.torrovik.mobileguard.tmsecure.common.BaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.UsefulNumberStore;

public final class UsefulNumberManager extends BaseManager {
    private UsefulNumberStore yellowNumberStore;
    public final List<UsefulNumberEntity> getAllYellowNumbers() {
        if (this.isExpired()) {
            return new ArrayList<UsefulNumberEntity>();
        }
        return this.yellowNumberStore.listAll();
    }
    public final HashMap<String, ArrayList<UsefulNumberEntity>> getAllYellowNumbersWithGroup() {
        if (this.isExpired()) {
            return new HashMap<String, ArrayList<UsefulNumberEntity>>();
        }
        // Returns the store's own map field rather than a new map, so changes a caller makes are
        // seen by the store.
        return this.yellowNumberStore.numbersByGroup;
    }
    @Override
    public final void onCreate(final Context context) {
        this.yellowNumberStore = new UsefulNumberStore();
        this.yellowNumberStore.onCreate(context);
        setImpl(this.yellowNumberStore);
    }
}
