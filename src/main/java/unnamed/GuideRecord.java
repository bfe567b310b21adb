package unnamed;

/** When the com.soldabex.safe guide last showed. */
public final class GuideRecord {
    public static void setLastGuideTime(long time) {
        PrefManager.getInstance().prefs.edit().putLong("last_guide_time", time).apply();
    }
}
