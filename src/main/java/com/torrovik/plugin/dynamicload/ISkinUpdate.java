package com.torrovik.plugin.dynamicload;

/** A screen that redraws itself in the current skin. */
public interface ISkinUpdate {
    void updateTheme();
}
