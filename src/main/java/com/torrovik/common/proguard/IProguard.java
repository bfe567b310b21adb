package com.torrovik.common.proguard;

/**
 * Marker for classes whose members are read by reflection and must keep their names.
 */
public interface IProguard {
}
