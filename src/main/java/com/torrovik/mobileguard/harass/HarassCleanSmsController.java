package com.torrovik.mobileguard.harass;

import android.content.Context;

/**
 * Carries out the SMS cleaning from the reminder's screen, by the rule that raised it.
 */
public class HarassCleanSmsController {
    private final CleanSmsTool tool;

    private HarassCleanSmsController(Context context) {
        tool = new CleanSmsTool(context);
    }

    public static HarassCleanSmsController getController(Context context) {
        return new HarassCleanSmsController(context.getApplicationContext());
    }

    public void cleanAllHarassMessages() {
        tool.cleanSms();
    }
}
