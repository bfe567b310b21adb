// Stand-in for the outside security SDK (tmsecure): the IP dial settings (the IP prefix, when it
// is dialled, the phone's own area and the areas and numbers that are never dialled with it).
package com.torrovik.mobileguard.tmsecure.module.phoneservice;

import java.io.Serializable;

public final class IpDialManagerSetting implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 0: long-distance calls, 1: every call, 2: never. */
    public int ipDialMode = 2;
    public String ipHeader;
    public IpDialProvinceCity localPhoneLocation = new IpDialProvinceCity();
    public IpDialProvinceCityList excludedAreaList = new IpDialProvinceCityList();
    public IpDialPhoneNumberList excludedPhoneNumberList = new IpDialPhoneNumberList();

    public IpDialManagerSetting() {
    }

    public IpDialManagerSetting(IpDialManagerSetting setting) {
        copyFrom(setting);
    }

    public void copyFrom(IpDialManagerSetting setting) {
        ipDialMode = setting.ipDialMode;
        ipHeader = setting.ipHeader;
        localPhoneLocation = new IpDialProvinceCity(setting.localPhoneLocation);
        excludedAreaList = new IpDialProvinceCityList(setting.excludedAreaList);
        excludedPhoneNumberList = new IpDialPhoneNumberList(setting.excludedPhoneNumberList);
    }

    public int getIpDialMode() {
        return ipDialMode;
    }

    public IpDialProvinceCity getLocalPhoneLocation() {
        return localPhoneLocation;
    }

    public IpDialProvinceCityList getExcludedAreaList() {
        return excludedAreaList;
    }

    public IpDialPhoneNumberList getExcludedPhoneNumberList() {
        return excludedPhoneNumberList;
    }
}
