package com.soldabex.safe.module.heartconnect.model;

/** What the other side of a family-guard connection may allow: see the location, plan the net. */
public enum PermissionEntity {
    SeeLocation, ArrangeNet
}
