/*
 * Copies stored preference values into HarassSettings through its static setters. onStart reads
 * the SecurityConfig file and sets service state, call waiting, stranger marking, the missed-call
 * prompt and the reply sound. onStop reads the mobileguard file and also converts stored integer
 * modes into FilterRule codes for each call and SMS rule, plus the night-silence switch and its
 * start and stop strings. Each callback calls HarassSettings.getInstance with its context before
 * any setter, so keep new setter calls after it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class DefaultSettingsLoader implements LifecycleCallback {
    private final String preferenceName = "SecurityConfig";
    private final String defaultPreferenceName = "mobileguard";

    @Override
    public final void onStart(Context context) {
        HarassSettings.getInstance(context);
        // Keys missing from the file fall back to the default given in each get call; for example,
        // an absent service key enables both services.
        SharedPreferences pandoraPrefs = context.getSharedPreferences("SecurityConfig", Context.MODE_PRIVATE);
        // One flag, true when absent, sets both the call service state and the SMS service state
        // below.
        boolean enabled = pandoraPrefs.getBoolean("pandora_service_enabled", true);
        HarassSettings.setCallServiceState(enabled);
        HarassSettings.setSmsServiceState(enabled);
        HarassSettings.setCallWaiting(pandoraPrefs.getBoolean("pandora_call_waiting_enabled", false));
        HarassSettings.setMarkStranger(pandoraPrefs.getBoolean("pandora_short_short_call2black_enabled", true));
        HarassSettings.setMissCall(pandoraPrefs.getBoolean("pandora_miss_incoming_remark_prompt", true));
        HarassSettings.setReplySoundIndex(pandoraPrefs.getInt("pandora_block_back_tone", 0));
    }

    @Override
    public final void onStop(Context context) {
        // Unlike onStart, this reads the mobileguard file, and its defaults differ per key; for
        // example, the black-list mode defaults to 2.
        SharedPreferences defaultPrefs = context.getSharedPreferences("mobileguard", Context.MODE_PRIVATE);

        HarassSettings.getInstance(context);
        boolean filterStatus = defaultPrefs.getBoolean("pandroa_filter_status", true);
        HarassSettings.setCallServiceState(filterStatus);
        HarassSettings.setSmsServiceState(filterStatus);

        // Modes are stored as ints. Here 0 maps to Accept and 2 to Invalid for both the call and
        // SMS white-list rules. Any other value, such as 1, matches no branch and leaves the
        // current rules unchanged.
        int whiteListCall = defaultPrefs.getInt("harass_regular_white_list", 0);
        if(whiteListCall == 0) {
            HarassSettings.setCallRuleWhite(FilterRule.Accept.code);
            HarassSettings.setSmsRuleWhite(FilterRule.Accept.code);
        } else if(whiteListCall == 2) {
            HarassSettings.setCallRuleWhite(FilterRule.Invalid.code);
            HarassSettings.setSmsRuleWhite(FilterRule.Invalid.code);
        }

        // The same variable is reused for every mode key. For the black list, 0 means Invalid and
        // 2 means Block, the reverse of the white list; with the key absent, the default 2 selects
        // Block.
        whiteListCall = defaultPrefs.getInt("harass_regular_black_list", 2);
        if(whiteListCall == 0) {
            HarassSettings.setCallRuleBlack(FilterRule.Invalid.code);
            HarassSettings.setSmsRuleBlack(FilterRule.Invalid.code);
        } else if(whiteListCall == 2) {
            HarassSettings.setCallRuleBlack(FilterRule.Block.code);
            HarassSettings.setSmsRuleBlack(FilterRule.Block.code);
        }

        whiteListCall = defaultPrefs.getInt("harass_regular_call_hidden", 0);
        if(whiteListCall == 0) {
            HarassSettings.setCallRuleHideNumber(FilterRule.Accept.code);
        } else if(whiteListCall == 2) {
            HarassSettings.setCallRuleHideNumber(FilterRule.Block.code);
        }

        // Defaults to 2, so a missing one-ring key sets that rule to Block.
        whiteListCall = defaultPrefs.getInt("harass_regular_one_ring", 2);
        if(whiteListCall == 0) {
            HarassSettings.setCallRuleOneRing(FilterRule.Accept.code);
        } else if(whiteListCall == 2) {
            HarassSettings.setCallRuleOneRing(FilterRule.Block.code);
        }

        whiteListCall = defaultPrefs.getInt("harass_regular_call_contacts", 0);
        if(whiteListCall == 0) {
            HarassSettings.setCallRuleContact(FilterRule.Accept.code);
        } else if(whiteListCall == 2) {
            HarassSettings.setCallRuleContact(FilterRule.Block.code);
        }

        whiteListCall = defaultPrefs.getInt("harass_regular_call_stranger", 0);
        if(whiteListCall == 0) {
            HarassSettings.setCallRuleStranger(FilterRule.Accept.code);
        } else if(whiteListCall == 2) {
            HarassSettings.setCallRuleStranger(FilterRule.Block.code);
        }

        whiteListCall = defaultPrefs.getInt("harass_regular_sms_contacts", 0);
        if(whiteListCall == 0) {
            HarassSettings.setSmsRuleContact(FilterRule.Accept.code);
        } else if(whiteListCall == 2) {
            HarassSettings.setSmsRuleContact(FilterRule.Block.code);
        }

        // The only three-way mode: 1, also the default, maps to Smart, while 0 and 2 map to Accept
        // and Block as in the other rules.
        whiteListCall = defaultPrefs.getInt("harass_regular_sms_stranger", 1);
        if(whiteListCall == 0) {
            HarassSettings.setSmsRuleStranger(FilterRule.Accept.code);
        } else if(whiteListCall == 1) {
            HarassSettings.setSmsRuleStranger(FilterRule.Smart.code);
        } else if(whiteListCall == 2) {
            HarassSettings.setSmsRuleStranger(FilterRule.Block.code);
        }

        // Defaults to 2, giving Block for the fake-station SMS rule when the key is absent.
        whiteListCall = defaultPrefs.getInt("harass_regular_sms_pseudo", 2);
        if(whiteListCall == 0) {
            HarassSettings.setSmsRuleFakeStation(FilterRule.Accept.code);
        } else if(whiteListCall == 2) {
            HarassSettings.setSmsRuleFakeStation(FilterRule.Block.code);
        }

        // The remaining flags and values are copied as read. Their key names differ from the
        // SecurityConfig keys onStart uses for the same settings, e.g. short_call here against
        // pandora_short_short_call2black_enabled there.
        boolean shortCall = defaultPrefs.getBoolean("short_call", true);
        HarassSettings.setMarkStranger(shortCall);
        boolean missCall = defaultPrefs.getBoolean("strange_number", true);
        HarassSettings.setMissCall(missCall);
        boolean callingToWait = defaultPrefs.getBoolean("incomming_wait", false);
        HarassSettings.setCallWaiting(callingToWait);
        int callReplySoundIndex = defaultPrefs.getInt("harass_regular_sound_only", 0);
        HarassSettings.setReplySoundIndex(callReplySoundIndex);
        boolean callNightSilence = defaultPrefs.getBoolean("night_intercept_toggle", false);
        HarassSettings.setCallNightSilence(callNightSilence);
        // Night start and stop times are stored and passed on as strings, defaulting to 22:00 and
        // 07:00, with no parsing here.
        String callNightStart = defaultPrefs.getString("night_intercept_start_time", "22:00");
        HarassSettings.setCallNightStart(callNightStart);
        String callNightStop = defaultPrefs.getString("night_intercept_end_time", "07:00");
        HarassSettings.setCallNightStop(callNightStop);
    }

}
