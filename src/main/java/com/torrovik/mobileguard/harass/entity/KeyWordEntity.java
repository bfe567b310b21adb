package com.torrovik.mobileguard.harass.entity;

import unnamed.TableName;

/**
 * An SMS keyword of the older screens: the module version's keyword record, in the keywords table
 * of mobileguard2.db.
 */
@TableName(name = "keywords")
public class KeyWordEntity extends com.torrovik.mobileguard.module.harass.entity.KeywordEntity {
}
