// Stand-in for the outside security SDK (tmsecure): the SIM card that the traffic correction
// works for (area code of its province and city, carrier and card brand codes).
package com.torrovik.mobileguard.tmsecure.module.network;

public final class TrafficCorrectionConfig {
    public String mProvinceCode = "";
    public String mCityCode = "";
    public String mCarrierCode = "";
    public String mBrandCode = "";
}
