package com.torrovik.mobileguard.traffic.entity;

import unnamed.TableName;

/**
 * An app whose traffic is not counted, for the older screens: the module version's free-traffic
 * record, in the traffic_app_free table of mobileguard2.db.
 */
@TableName(name = "traffic_app_free")
public class FreeTrafficEntity extends com.torrovik.mobileguard.module.traffic.entity.FreeTrafficEntity {
}
