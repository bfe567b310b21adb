package unnamed;

/** The com.soldabex.safe phone optimize's state: when it last finished cleaning. */
public final class OptimizeConfig {
    public static long lastCleanTime = AppSettings.getOptimizeFinishedTime();
}
