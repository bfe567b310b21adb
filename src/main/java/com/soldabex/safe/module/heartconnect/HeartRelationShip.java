package com.soldabex.safe.module.heartconnect;

import java.util.ArrayList;
import java.util.List;

/** The relations offered when adding a family-guard contact; code is what the request sends. */
public enum HeartRelationShip {
    Parent("01", "父母"), Child("02", "子女"), Spouse("03", "夫妻"), Friend("04", "朋友"), Other("05", "其他");

    public final String code;
    public final String name;

    HeartRelationShip(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static List<HeartRelationShip> getHeartRelationShips() {
        List<HeartRelationShip> list = new ArrayList<>();
        for (HeartRelationShip relation : values()) {
            list.add(relation);
        }
        return list;
    }
}
