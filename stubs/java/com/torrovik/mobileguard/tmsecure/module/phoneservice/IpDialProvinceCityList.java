// Stand-in for the outside security SDK (tmsecure): a list of areas; an area without a city
// stands for its whole province.
package com.torrovik.mobileguard.tmsecure.module.phoneservice;

import java.io.Serializable;
import java.util.ArrayList;

public final class IpDialProvinceCityList implements Serializable {
    private static final long serialVersionUID = 1L;
    final ArrayList<IpDialProvinceCity> areas = new ArrayList<IpDialProvinceCity>();

    public IpDialProvinceCityList() {
    }

    public IpDialProvinceCityList(IpDialProvinceCityList list) {
        for (IpDialProvinceCity area : list.areas) {
            areas.add(new IpDialProvinceCity(area));
        }
    }

    public boolean existed(IpDialProvinceCity area) {
        for (IpDialProvinceCity listed : areas) {
            if (listed.getProvince().equals(area.getProvince())
                    && (listed.getCity().isEmpty() || listed.getCity().equals(area.getCity()))) {
                return true;
            }
        }
        return false;
    }
}
