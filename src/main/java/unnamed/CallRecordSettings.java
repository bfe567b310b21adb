package unnamed;

/**
 * 录音配置存储
 */
public final class CallRecordSettings {

    /**
     * Both settings live in the "CallRecorder" preferences file, which is opened at class load, so
     * the AppManager context must already exist.
     */
    private static final Prefs preferences = new Prefs(AppManager.getInstance().context,
            "CallRecorder");

    public static void setMode(int mode) {
        preferences.putInt2("call_record_mode", mode);
    }

    public static void setEnabled(boolean enable) {
        preferences.putBoolean3("call_record_enable", enable);
    }

    public static boolean isEnabled() {
        return preferences.getBoolean("call_record_enable", false);
    }

    /**
     * Mode 0, the default, records every call; any other value records only stored numbers.
     */
    public static int getMode() {
        return preferences.getInt("call_record_mode", 0);
    }

}
