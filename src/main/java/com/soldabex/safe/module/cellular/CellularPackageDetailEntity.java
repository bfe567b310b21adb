package com.soldabex.safe.module.cellular;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One item of the carrier's data plan: its name, total and used amounts, and the carrier's note
 * (additionInfo), which gives its group (typeTag: 0 carried over, 1 this month, 2 other). As a
 * comparator it orders items by group.
 */
public class CellularPackageDetailEntity implements Serializable, Comparator<CellularPackageDetailEntity> {
    public String name;
    public long total;
    public long used;
    public String additionInfo;
    public int typeTag;

    @Override
    public int compare(CellularPackageDetailEntity a, CellularPackageDetailEntity b) {
        return Integer.compare(a.typeTag, b.typeTag);
    }
}
