// Stand-in for the outside security SDK (tmsecure): a province and city.
package com.torrovik.mobileguard.tmsecure.module.phoneservice;

import java.io.Serializable;

public final class IpDialProvinceCity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String province = "";
    private String city = "";

    public IpDialProvinceCity() {
    }

    public IpDialProvinceCity(IpDialProvinceCity other) {
        province = other.province;
        city = other.city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
