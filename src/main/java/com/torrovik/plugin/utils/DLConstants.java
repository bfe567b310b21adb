package com.torrovik.plugin.utils;

/** Names and values that the host's proxy and the plugin side share. */
public final class DLConstants {
    /** The plugin activity runs as a normal activity. */
    public static final int FROM_INTERNAL = 0;
    /** The plugin activity runs inside the host's proxy activity. */
    public static final int FROM_EXTERNAL = 1;

    public static final String EXTRA_FROM = "extra.from";
    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_CLASS = "extra.class";

    private DLConstants() {
    }
}
