/*
 * Rewrites an outgoing phone number for IP dialing and keeps the IP-dial settings. All of the work
 * goes to an IpDialCore that onCreate builds, so onCreate must run before the methods that use
 * core. getDialPhoneNumber strips a recognized prefix and looks up the number's location. It skips
 * numbers whose area or number is in the setting's exclusion lists; otherwise the configured mode
 * decides whether core.addIpHeader is applied. setIpDialSetting writes a new setting into the core
 * and saves it as an encoded serialized string. While isExpired is true, every public method
 * except onCreate does nothing or returns a default.
 */
package com.torrovik.mobileguard.tmsecure.module.phoneservice;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.torrovik.mobileguard.tmsecure.common.BaseManager;
import com.torrovik.mobileguard.tmsecure.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import unnamed.BytesEncoder;
import unnamed.IpDialCore;

public final class IpDialManager extends BaseManager {
    /**
     * Set only in onCreate; the other methods read core.setting, core.locator or core.storage
     * through it.
     */
    private IpDialCore core;
    /**
     * When not expired, a non-null number replaces the receiver's result data; a null number
     * leaves the result data as it was.
     */
    public final void doIpCall(final String number, final BroadcastReceiver broadcastReceiver) {
        if (this.isExpired()) {
            return;
        }
        if (number != null) {
            broadcastReceiver.setResultData(number);
        }
    }
    /**
     * Every early exit, including expiry, returns the input unchanged. Once a prefix has been
     * stripped below, every later return carries the stripped number unless addIpHeader puts a
     * header back.
     */
    public final String getDialPhoneNumber(String s) {
        if (this.isExpired()) {
            return s;
        }
        final IpDialCore core = this.core;
        // The prefix length defaults to 5, but a configured ipHeader replaces it, and that one
        // length is then used for both the fixed prefixes and the configured one. Null numbers and
        // numbers of 5 characters or fewer skip stripping.
        int headerLength = 5;
        // Strip a known IP-dial prefix (or the configured one) before looking up the number
        if (s != null && s.length() > 5) {
            if (core.setting.ipHeader != null) {
                headerLength = core.setting.ipHeader.length();
            }
            final String header = s.length() >= headerLength ? s.substring(0, headerLength) : "";
            if ("17911".equals(header) || "17951".equals(header) || "10193".equals(header)
                    || "17910".equals(header) || "12520".equals(header) || "12583".equals(header)
                    || "96688".equals(header) || "17901".equals(header) || "12593".equals(header)
                    || "17909".equals(header)
                    || (core.setting.ipHeader != null && core.setting.ipHeader.equals(header))) {
                Log.i("IpDialManagerImpl", s + "has IP header, remove the header(" + s.substring(0, headerLength) + ")");
                // For example, an ipHeader of "999" makes the length 3, so "99901012345678" is
                // compared on "999" and becomes "01012345678".
                s = s.substring(headerLength);
            } else {
                Log.i("IpDialManagerImpl", s + "don't has IP header, go to next step!");
            }
        }
        final StringBuffer buffer = new StringBuffer();
        final StringBuffer locationBuffer = new StringBuffer();
        final StringBuffer buffer2 = new StringBuffer();
        // This lookup fills locationBuffer with a space-separated location; the other two buffers
        // are not read here.
        core.locator.getLocation(buffer, locationBuffer, buffer2, s);
        // The first word becomes the province and the second, if present, the city; an empty
        // location splits to one empty string, giving an empty province.
        final String[] parts = locationBuffer.toString().split(" ");
        final IpDialProvinceCity city = new IpDialProvinceCity();
        if (parts.length > 1) {
            city.setProvince(parts[0].trim());
            city.setCity(parts[1].trim());
        } else {
            city.setProvince(parts[0].trim());
        }
        // An excluded area or phone number leaves the number unchanged and skips both the usage
        // record and the mode switch.
        final boolean areaExcluded = core.setting.getExcludedAreaList().existed(city);
        Log.i("IpDialManagerImpl", s + " is {" + locationBuffer.toString() + "}");
        Log.i("IpDialManagerImpl", s + (areaExcluded ? " existed" : " not existed") + " in EXCLUDED-AREA list!");
        if (!areaExcluded) {
            final boolean phoneExcluded = core.setting.getExcludedPhoneNumberList().existed(new IpDialPhoneNumber("", s));
            Log.i("IpDialManagerImpl", s + (phoneExcluded ? " existed" : " not existed") + " in EXCLUDED-PHONE list!");
            if (!phoneExcluded) {
                core.recordUsage("call [getDialPhoneNumber]");
                // Mode 0 adds a header only to long-distance numbers, mode 1 to every number, and
                // mode 2 or any other value to none.
                switch (core.setting.getIpDialMode()) {
                    case 0: {
                        Log.i("IpDialManagerImpl", "use IP-DIAL-MODE when dialing long-distance calls.");
                        // Numbers of 8 characters or fewer are returned as they are, without a
                        // second lookup.
                        if (s != null && s.length() <= 8) {
                            Log.i("IpDialManagerImpl", s + "'s length less than 8, so do nothing!");
                            return s;
                        }
                        final StringBuffer buffer3 = new StringBuffer();
                        final StringBuffer buffer4 = new StringBuffer();
                        final StringBuffer buffer5 = new StringBuffer();
                        core.locator.getLocation(buffer3, buffer4, buffer5, s);
                        // The location is looked up again with its spaces removed, so it can match
                        // the local province and city joined with no separator; a location of "A
                        // B" matches local province "A" with city "B".
                        final String location = buffer4.toString().trim().replace(" ", "");
                        final String localLocation = core.setting.getLocalPhoneLocation().getProvince()
                                + core.setting.getLocalPhoneLocation().getCity();
                        Log.i("IpDialManagerImpl", "LocationTrime{" + location + "} compare localPhone{" + localLocation + "}");
                        // A non-empty matching location, or a number starting with 400 or 800, is
                        // dialed as is; an empty location never counts as local.
                        if (location.length() > 0 && location.compareTo(localLocation) == 0 || s.startsWith("400")
                                || s.startsWith("800")) {
                            Log.i("IpDialManagerImpl", "WHEN-DIAL-LONG-DISTANCE-CALL: You are dialing local call");
                            return s;
                        }
                        Log.i("IpDialManagerImpl", "WHEN-DIAL-LONG-DISTANCE-CALL: You are dialing IP call");
                        s = core.addIpHeader(s);
                        return s;
                    }
                    case 1:
                        Log.i("IpDialManagerImpl", "use IP-DIAL-MODE when dialing any calls.");
                        s = core.addIpHeader(s);
                        return s;
                    case 2:
                        Log.i("IpDialManagerImpl", "not use IP-DIAL-MODE.");
                        return s;
                    default:
                        return s;
                }
            }
        }
        Log.i("IpDialManagerImpl", s + " is in excluded area or phone list.");
        return s;
    }
    public final IpDialManagerSetting getIpDialSetting() {
        if (this.isExpired()) {
            // While expired, a new default setting is returned; otherwise a new object is built
            // from the core's current setting.
            return new IpDialManagerSetting();
        }
        return new IpDialManagerSetting(this.core.setting);
    }
    @Override
    public final void onCreate(final Context context) {
        // The core is initialized with the context and then passed to setImpl; calling a method
        // that uses core before this throws a NullPointerException.
        this.core = new IpDialCore();
        this.core.onCreate(context);
        setImpl(this.core);
    }
    public final void setIpDialSetting(final IpDialManagerSetting ipDialSetting) {
        if (this.isExpired()) {
            return;
        }
        final IpDialCore core = this.core;
        // A null setting does nothing, not even a usage record.
        if (ipDialSetting != null) {
            // The argument stays locked while it is copied into the core and the result is
            // serialized, so other code synchronized on it cannot change it midway.
            synchronized (ipDialSetting) {
                core.setting.copyFrom(ipDialSetting);
                try {
                    // The core's setting is serialized with Java object serialization, turned into
                    // a string by BytesEncoder and saved under "ip_dial_setting".
                    final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    final ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                    objectStream.writeObject(core.setting);
                    objectStream.flush();
                    final String encoded = BytesEncoder.encode(byteStream.toByteArray());
                    objectStream.close();
                    core.storage.putString("ip_dial_setting", encoded, true);
                } catch (Exception e) {
                    Log.i("IpDialManagerImpl", e.getMessage());
                }
            }
            core.recordUsage("call [SetIpDialSetting]");
        }
    }
}
