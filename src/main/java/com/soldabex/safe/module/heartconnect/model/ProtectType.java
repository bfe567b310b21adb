package com.soldabex.safe.module.heartconnect.model;

/** The kind of a family-guard history entry. */
public enum ProtectType {
    CONNECT, SAFEADDRESS
}
