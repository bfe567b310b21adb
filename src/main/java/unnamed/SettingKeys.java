package unnamed;

/**
 * Key names that AppSettings' getters and setters read. The fields are static and not final, so
 * the keys can be reassigned while the app runs.
 */
public final class SettingKeys {
    public static String autoUpdateDateKey = "auto_update_date";
    public static String miniFloatXKey = "mini_float_x";
    public static String miniFloatYKey = "mini_float_y";
    public static int placeholderInt = 0;
    public static String recordNameKey = "record_name_app";
}
