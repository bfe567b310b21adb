package com.torrovik.mobileguard.harass.service;

import android.content.Context;

import unnamed.SettingsManager;

/**
 * The network interception's own state: whether the user's phone number has been set for it.
 */
public class NetHarassEntryService {
    private static NetHarassEntryService instance;
    private final SettingsManager settings;

    private NetHarassEntryService(Context context) {
        settings = SettingsManager.getInstance(context);
    }

    public static synchronized NetHarassEntryService getInstance(Context context) {
        if (instance == null) {
            instance = new NetHarassEntryService(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getNetHeadSettingPhone() {
        return settings.getBoolean("call_nethead_setting_phone", false);
    }

    public void setNetHeadSettingPhone(boolean set) {
        settings.put("call_nethead_setting_phone", set);
    }
}
