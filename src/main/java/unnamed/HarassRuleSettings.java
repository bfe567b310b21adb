package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The older version's harassment rules (preference file "harass"): the master switch, what each
 * kind of caller or sender meets, the night window and the call options.
 */
public final class HarassRuleSettings {
    private static HarassRuleSettings instance;
    public final Store prefs;

    /** The preference file, written by key with a value of the key's own type. */
    public static final class Store {
        final SharedPreferences preferences;

        Store(Context context) {
            preferences = context.getSharedPreferences("harass", Context.MODE_PRIVATE);
        }

        public void put(String key, Object value) {
            SharedPreferences.Editor editor = preferences.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
            editor.commit();
        }
    }

    private HarassRuleSettings(Context context) {
        prefs = new Store(context);
    }

    public static synchronized HarassRuleSettings getInstance(Context context) {
        if (instance == null) {
            instance = new HarassRuleSettings(context.getApplicationContext());
        }
        return instance;
    }

    public static HarassRuleSettings load(Context context) {
        return getInstance(context);
    }

    /** The values are read from the file on each call; nothing is cached. */
    public void reload() {
    }

    private boolean get(String key, boolean defValue) {
        return prefs.preferences.getBoolean(key, defValue);
    }

    private FilterStatus status(String key, FilterStatus defValue) {
        return FilterStatus.of(prefs.preferences.getInt(key, defValue.getCode()));
    }

    public boolean isRulesEnabled() {
        return get("pandroa_filter_status", true);
    }

    public void setRulesEnabled(boolean enabled) {
        prefs.put("pandroa_filter_status", enabled);
    }

    public boolean isHarassEnabled() {
        return isRulesEnabled();
    }

    public boolean isEnabled() {
        return isRulesEnabled();
    }

    /** The night rules (only the white list and contacts get through) are in force. */
    public boolean isRulesActive() {
        return get("night_rules_active", false);
    }

    public void setRulesActive(boolean active) {
        prefs.put("night_rules_active", active);
    }

    public boolean isNightInterceptEnabled() {
        return get("night_intercept_toggle", false);
    }

    public String getNightStartTime() {
        return prefs.preferences.getString("night_intercept_start_time", "22:00");
    }

    public String getNightEndTime() {
        return prefs.preferences.getString("night_intercept_end_time", "07:00");
    }

    /** True when the time (ms) falls outside the night window, or no night window is set. */
    public boolean isInTimeWindow(long time) {
        if (!isNightInterceptEnabled()) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int start = minutes(getNightStartTime());
        int end = minutes(getNightEndTime());
        boolean night = start <= end ? now >= start && now < end : now >= start || now < end;
        return !night;
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    public boolean isIncomingWaitEnabled() {
        return get("incomming_wait", false);
    }

    public boolean isShortCallEnabled() {
        return get("short_call", false);
    }

    public boolean isStrangeCallEnabled() {
        return get("strange_call", false);
    }

    public void setStrangeCallEnabled(boolean enabled) {
        prefs.put("strange_call", enabled);
    }

    public boolean isRemarkPromptEnabled() {
        return get("remark_prompt", true);
    }

    public void setRemarkPromptEnabled(boolean enabled) {
        prefs.put("remark_prompt", enabled);
    }

    public int getReplySoundIndex() {
        return prefs.preferences.getInt("reply_sound", 0);
    }

    public void setReplySoundIndex(int index) {
        prefs.put("reply_sound", index);
    }

    public FilterStatus getBlackStatus() {
        return status("black_status", FilterStatus.Intercept);
    }

    public void setBlackStatus(FilterStatus status) {
        prefs.put("black_status", status.getCode());
    }

    public FilterStatus getWhiteStatus() {
        return status("white_status", FilterStatus.Pass);
    }

    public void setWhiteStatus(FilterStatus status) {
        prefs.put("white_status", status.getCode());
    }

    public FilterStatus getContactsCallStatus() {
        return status("contacts_call_status", FilterStatus.Pass);
    }

    public void setContactsCallStatus(FilterStatus status) {
        prefs.put("contacts_call_status", status.getCode());
    }

    public FilterStatus getContactsSmsStatus() {
        return status("contacts_sms_status", FilterStatus.Pass);
    }

    public void setContactsSmsStatus(FilterStatus status) {
        prefs.put("contacts_sms_status", status.getCode());
    }

    public FilterStatus getStrangerCallStatus() {
        return status("stranger_call_status", FilterStatus.Pass);
    }

    public void setStrangerCallStatus(FilterStatus status) {
        prefs.put("stranger_call_status", status.getCode());
    }

    public FilterStatus getStrangerSmsStatus() {
        return status("stranger_sms_status", FilterStatus.Smart);
    }

    public void setStrangerSmsStatus(FilterStatus status) {
        prefs.put("stranger_sms_status", status.getCode());
    }

    public FilterStatus getSoundOnlyStatus() {
        return status("sound_only_status", FilterStatus.Pass);
    }

    public void setSoundOnlyStatus(FilterStatus status) {
        prefs.put("sound_only_status", status.getCode());
    }

    public FilterStatus getHiddenStatus() {
        return status("hidden_status", FilterStatus.Pass);
    }

    public void setHiddenStatus(FilterStatus status) {
        prefs.put("hidden_status", status.getCode());
    }

    public FilterStatus getPseudoStatus() {
        return status("pseudo_status", FilterStatus.Pass);
    }

    public void setPseudoStatus(FilterStatus status) {
        prefs.put("pseudo_status", status.getCode());
    }
}
