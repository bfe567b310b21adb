/*
 * Looks up where a phone number belongs and lists province and city names. Each call goes to a
 * LocationLookup that onCreate creates, so onCreate must run first. While isExpired is true, each
 * lookup returns an empty list or an empty string, or leaves the buffers untouched.
 */
package com.torrovik.mobileguard.tmsecure.module.phoneservice;

import android.content.Context;

import com.torrovik.mobileguard.tmsecure.common.BaseManager;
import com.torrovik.mobileguard.tmsecure.utils.Log;

import java.util.ArrayList;

import unnamed.LocationLookup;

public final class LocationManager extends BaseManager {
    private LocationLookup locator;
    public final ArrayList<String> getCityNameList(final String s) {
        if (this.isExpired()) {
            return new ArrayList<String>();
        }
        return this.locator.listCities(s);
    }
    public final String getLocation(final String s) {
        if (this.isExpired()) {
            return "";
        }
        return this.locator.locate(s);
    }
    /**
     * Fills the three buffers through the lookup engine. A null number is looked up as an empty
     * string, and any null buffer skips the lookup. An exception is logged and swallowed, which
     * leaves the buffers as the engine left them.
     */
    public final void getLocation(final StringBuffer stringBuffer, final StringBuffer stringBuffer2, final StringBuffer stringBuffer3, final String phoneNumber) {
        if (this.isExpired()) {
            return;
        }
        final LocationLookup locator = this.locator;
        String s;
        if (phoneNumber != null) {
            s = phoneNumber;
        }
        else {
            s = "";
        }
        if (stringBuffer == null || stringBuffer2 == null || stringBuffer3 == null) {
            return;
        }
        try {
            locator.engine.getLocation(stringBuffer, stringBuffer2, stringBuffer3, s, false);
        }
        catch (Exception ex) {
            Log.i("LocationManagerImpl.getLocation", ex.getMessage());
        }
    }
    public final ArrayList<String> getProvinceNameList() {
        if (this.isExpired()) {
            return new ArrayList<String>();
        }
        return this.locator.listProvinces();
    }
    @Override
    public final void onCreate(final Context context) {
        this.locator = new LocationLookup();
        this.locator.onCreate(context);
        setImpl(this.locator);
    }
}
