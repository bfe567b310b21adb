/*
 * Typed accessors over a single preferences store, harass.xml, holding the call and SMS blocking
 * settings. getInstance must run once with a non-null context before any static getter or setter,
 * because the private constructor is what assigns the static prefs field; before that every
 * accessor dereferences null. Rule values are FilterRule int codes, switches are booleans, the
 * quiet-hours window uses strings like the defaults 22:00 and 07:00, and each getter returns its
 * default while the key has never been written.
 */
package unnamed;

import android.content.Context;

public final class HarassSettings {
    /**
     * Public and static so any code can reach it, but it stays null until the first successful
     * getInstance.
     */
    public static Prefs prefs;
    
    private HarassSettings(Context context) {
        HarassSettings.prefs = new Prefs(context, "harass.xml");
    }
    
    // 单例模式保持一个静态的实例对象
    private static HarassSettings instance;
    /**
     * 使用设置类之前，请先调用当前方法，并传递一个上下文对象进行初始化
     */
    public static HarassSettings getInstance(Context context) {
        // Only the first call needs a context; later calls ignore the argument, even null.
        if (null == instance) {
            // 进入单例之前就应该初始化对象，如果还是null说明调用之前没有进行初始化
            if (null == context) {
                throw new IllegalArgumentException("Argument context can't be null!!!");
            }
            instance = new HarassSettings(context);
        }
        return instance;
    }
    
    /************************************************电话服务设置**************************************************************************************************/
    public static int getCallRuleBlack() {
        // Rule values are FilterRule codes stored as ints. Blacklisted callers default to Block,
        // while white, contact, stranger and hidden numbers default to Accept.
        return HarassSettings.prefs.getInt("setting_call_rule_black", FilterRule.Block.code);
    }
    public static void setCallRuleBlack(int rule) {
        HarassSettings.prefs.putInt2("setting_call_rule_black", rule);
    }
    public static int getCallRuleWhite() {
        return HarassSettings.prefs.getInt("setting_call_rule_white", FilterRule.Accept.code);
    }
    public static void setCallRuleWhite(int rule) {
        HarassSettings.prefs.putInt2("setting_call_rule_white", rule);
    }
    public static int getCallRuleContact() {
        return HarassSettings.prefs.getInt("setting_call_rule_contact", FilterRule.Accept.code);
    }
    public static void setCallRuleContact(int rule) {
        HarassSettings.prefs.putInt2("setting_call_rule_contact", rule);
    }
    public static int getCallRuleStranger() {
        return HarassSettings.prefs.getInt("setting_call_rule_stranger", FilterRule.Accept.code);
    }
    public static void setCallRuleStranger(int rule) {
        HarassSettings.prefs.putInt2("setting_call_rule_stranger", rule);
    }
    public static int getCallRuleHideNumber() {
        return HarassSettings.prefs.getInt("setting_call_rule_hide_number", FilterRule.Accept.code);
    }
    public static void setCallRuleHideNumber(int rule) {
        HarassSettings.prefs.putInt2("setting_call_rule_hide_number", rule);
    }
    /**
     * One-ring calls default to Block, the same as blacklisted callers.
     */
    public static int getCallRuleOneRing() {
        return HarassSettings.prefs.getInt("setting_call_rule_one_ring", FilterRule.Block.code);
    }
    public static void setCallRuleOneRing(int rule) {
        HarassSettings.prefs.putInt2("setting_call_rule_one_ring", rule);
    }
    /** 来电拦截服务是否开启 */
    public static boolean isCallServiceState() {
        // Defaults to true, so call blocking is on until turned off.
        return HarassSettings.prefs.getBoolean("setting_call_service_state", true);
    }
    public static void setCallServiceState(boolean enabled) {
        HarassSettings.prefs.putBoolean3("setting_call_service_state", enabled);
    }
    /**
     * 是否标记疑似骚扰号码
     */
    public static boolean isMarkStranger() {
        return HarassSettings.prefs.getBoolean("setting_mark_stranger", true);
    }
    public static void setMarkStranger(boolean enabled) {
        HarassSettings.prefs.putBoolean3("setting_mark_stranger", enabled);
    }
    /**
     * Defaults to true when never set.
     */
    public static boolean isMissCall() {
        return HarassSettings.prefs.getBoolean("setting_miss_call", true);
    }
    public static void setMissCall(boolean enabled) {
        HarassSettings.prefs.putBoolean3("setting_miss_call", enabled);
    }
    public static void setCallWaiting(boolean enabled) {
        HarassSettings.prefs.putBoolean3("setting_call_waiting", enabled);
    }
    /**
     * Off by default; with the default times the window runs from 22:00 to 07:00 and so crosses
     * midnight.
     */
    public static boolean isCallNightSilence() {
        return HarassSettings.prefs.getBoolean("setting_call_night_silence", false);
    }
    public static void setCallNightSilence(boolean enabled) {
        HarassSettings.prefs.putBoolean3("setting_call_night_silence", enabled);
    }
    public static String getCallNightStart() {
        return HarassSettings.prefs.getString("setting_call_night_start", "22:00");
    }
    /**
     * Stored as given with no format check, so callers must pass the same form as the defaults.
     */
    public static void setCallNightStart(String val){
        HarassSettings.prefs.putString2("setting_call_night_start", val);
    }
    public static String getCallNightStop() {
        return HarassSettings.prefs.getString("setting_call_night_stop", "07:00");
    }
    public static void setCallNightStop(String val) {
        HarassSettings.prefs.putString2("setting_call_night_stop", val);
    }
    /**
     * @return 呼叫记录保留天数, 0代表保留60天, 1代表保留180天
     */
    public static int getLogKeep() {
        // CallSpamDao.deleteExpired treats 0 as 60 days, 1 as 180 days and any other value as keep
        // everything.
        return HarassSettings.prefs.getInt("setting_log_keep", 0);
    }
    /************************************************电话服务设置**************************************************************************************************/
    /************************************************短信服务设置**************************************************************************************************/
    public static int getSmsRuleBlack() {
        // SMS rules mirror the call rules except that strangers default to Smart rather than
        // Accept.
        return HarassSettings.prefs.getInt("setting_sms_rule_black", FilterRule.Block.code);
    }
    public static void setSmsRuleBlack(int rule) {
        HarassSettings.prefs.putInt2("setting_sms_rule_black", rule);
    }
    public static int getSmsRuleWhite() {
        return HarassSettings.prefs.getInt("setting_sms_rule_white", FilterRule.Accept.code);
    }
    public static void setSmsRuleWhite(int rule){
        HarassSettings.prefs.putInt2("setting_sms_rule_white", rule);
    }
    public static int getSmsRuleContact() {
        return HarassSettings.prefs.getInt("setting_sms_rule_contact", FilterRule.Accept.code);
    }
    public static void setSmsRuleContact(int rule){
        HarassSettings.prefs.putInt2("setting_sms_rule_contact", rule);
    }
    public static int getSmsRuleStranger() {
        return HarassSettings.prefs.getInt("setting_sms_rule_stranger", FilterRule.Smart.code);
    }
    public static void setSmsRuleStranger(int rule) {
        HarassSettings.prefs.putInt2("setting_sms_rule_stranger", rule);
        
    }
    public static void setSmsRuleFakeStation(int rule) {
        HarassSettings.prefs.putInt2("setting_sms_rule_fake_station", rule);
    }
    /** 短信拦截服务是否开启 */
    public static boolean isSmsServiceState() {
        // Defaults to true, so SMS blocking is on until turned off.
        return HarassSettings.prefs.getBoolean("setting_sms_service_state", true);
    }
    public static void setSmsServiceState(boolean enabled) {
        HarassSettings.prefs.putBoolean3("setting_sms_service_state", enabled);
    }
    // 自定义回复声音的下标
    public static int getReplySoundIndex() {
        // Returns FilterRule.Invalid's code until an index has been stored.
        return HarassSettings.prefs.getInt("setting_reply_sound_index", FilterRule.Invalid.code);
    }
    public static void setReplySoundIndex(int val){
        HarassSettings.prefs.putInt2("setting_reply_sound_index", val);
    }
    /************************************************短信服务设置**************************************************************************************************/
}
